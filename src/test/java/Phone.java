import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.microemu.app.Headless;

// Runs the game in MicroEmulator's headless phone, in this JVM, started from a descriptor as a player starts it.
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    // the shipped descriptor, with extra lines added or replacing its own
    static void start(String... extra) throws IOException {
        File jad = File.createTempFile("panda", ".jad");
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Jar-URL: poppin-panda.jar\n");
        for (String line : new String(java.nio.file.Files.readAllBytes(new File("PoppinPanda.jad").toPath()), "UTF-8").split("\n")) {
            boolean replaced = line.startsWith("MIDlet-Jar-URL");
            for (String e : extra) {
                replaced |= line.startsWith(e.substring(0, e.indexOf(':') + 1));
            }
            if (!replaced) {
                out.write(line + "\n");
            }
        }
        for (String e : extra) {
            out.write(e + "\n");
        }
        out.close();
        Headless.main(new String[] { "--usesystemclassloader", "PoppinPanda", "--propertiesjad", jad.getPath() });
    }

    static void await(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + GameFlow.state + ")");
            }
            Pacer.waitFrame(10);
        }
    }

    static void awaitState(final int state) {
        await("state " + state, new Condition() {
            public boolean holds() {
                return GameFlow.state == state && !GameSettings.transitionActive;
            }
        });
        Pacer.waitFrame(120);
    }

    static void press(int keyCode) {
        KeyState.onKeyEvent(keyCode, true);
        Pacer.waitFrame(60);
        KeyState.onKeyEvent(keyCode, false);
        Pacer.waitFrame(120);
    }

    // moves the menu's selection to an item and selects it
    static void choose(String item) {
        for (int i = 0; i < 12 && !item.equals(MenuScreen.getSelectedItem()); i++) {
            press(DOWN);
        }
        if (!item.equals(MenuScreen.getSelectedItem())) {
            throw new AssertionError("no item " + item + " in state " + GameFlow.state);
        }
        press(FIRE);
    }

    // from the start through the language menu and the sound prompt to the main menu
    static void bootToMenu() {
        awaitState(4);
        press(FIRE);
        awaitState(33);
        choose(StringTable.yesText);
        awaitState(22);
    }
}
