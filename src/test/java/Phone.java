import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.microemu.app.Headless;

// Runs the game in MicroEmulator's headless phone, in this JVM, started from a descriptor as a player starts it.
final class Phone {
    /**
     * Negative key codes, passed unchanged to KeyState.onKeyEvent.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    // the shipped descriptor, with extra lines added or replacing its own
    static void start(String... extra) throws IOException {
        File jad = File.createTempFile("panda", ".jad");
        FileWriter out = new FileWriter(jad);
        // This Jar-URL line always applies, because any MIDlet-Jar-URL line in the shipped file is
        // skipped below.
        out.write("MIDlet-Jar-URL: poppin-panda.jar\n");
        for (String line : new String(java.nio.file.Files.readAllBytes(new File("PoppinPanda.jad").toPath()), "UTF-8").split("\n")) {
            boolean replaced = line.startsWith("MIDlet-Jar-URL");
            for (String e : extra) {
                // An extra replaces the shipped line with the same key, matched up to and
                // including its colon; "Panda-Demo-Time: 4000" drops the shipped Panda-Demo-Time
                // line.
                replaced |= line.startsWith(e.substring(0, e.indexOf(':') + 1));
            }
            if (!replaced) {
                out.write(line + "\n");
            }
        }
        // Extras come after the shipped lines, so each replaced key appears only once.
        for (String e : extra) {
            out.write(e + "\n");
        }
        out.close();
        // The system class loader makes the game classes the same ones whose static fields the
        // tests read and set.
        Headless.main(new String[] { "--usesystemclassloader", "PoppinPanda", "--propertiesjad", jad.getPath() });
    }

    static void await(String what, Condition condition) {
        // Thirty seconds at most, and the failure message names the state that was reached.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + GameFlow.state + ")");
            }
            Pacer.waitFrame(10);
        }
    }

    static void awaitState(final int state) {
        // A state counts only once its transition has ended; the extra frames then let the screen
        // settle before the caller reads it.
        await("state " + state, () -> GameFlow.state == state && !GameSettings.transitionActive);
        Pacer.waitFrame(120);
    }

    static void press(int keyCode) {
        // Down and up with frames in between, so the game can see the key held.
        KeyState.onKeyEvent(keyCode, true);
        Pacer.waitFrame(60);
        KeyState.onKeyEvent(keyCode, false);
        Pacer.waitFrame(120);
    }

    // moves the menu's selection to an item and selects it
    static void choose(String item) {
        // Only DOWN, at most 12 presses: an item is found only within 12 steps of the selection.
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

    // Play, the trial card, world one (and its tip the first time), the grid, the level on the grid's cursor
    static void playLevel() {
        choose(StringTable.playItem);
        awaitState(34);
        press(FIRE);
        awaitState(42);
        choose(StringTable.modeOneItem);
        // The tip shows only the first time, so either state may come next.
        await("the tip or the grid", () -> GameFlow.state == 59 || GameFlow.state == 48);
        if (GameFlow.state == 59) {
            press(FIRE);
        }
        awaitState(48);
        press(FIRE);
        awaitState(100);
    }

    static void pause() {
        press(RIGHT_SOFT);
        awaitState(32);
    }

    // from the pause menu to the main menu, through the trial-over card
    static void quitLevel() {
        choose(StringTable.mainMenuItem);
        awaitState(33);
        choose(StringTable.yesText);
        awaitState(36);
        press(FIRE);
        awaitState(22);
    }

    // the addresses the game asked the phone's browser to open (MicroEmulator's headless phone reports each)
    static final java.util.concurrent.BlockingQueue<String> requests = new java.util.concurrent.LinkedBlockingQueue<String>();

    static {
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                // MicroEmulator reports a platform request as a message with this prefix; all
                // other messages are ignored.
                String prefix = "MIDlet requests that the device handle the following URL: ";
                if (text != null && text.startsWith(prefix)) {
                    requests.add(text.substring(prefix.length()));
                }
            }
        });
    }

    // the next address the game asked the browser for, or null after a few seconds
    static String browsed() throws InterruptedException {
        // Returns null after five seconds, so an assertion fails instead of the test hanging.
        return requests.poll(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    // a static field of a game class, private or not
    static Object get(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            // Opens private fields too; the instance is null, so this works only for static
            // fields.
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // the text of the menu screen: its title, subtitle and items, a line each
    static String text() {
        StringBuilder s = new StringBuilder();
        for (String name : new String[] { "titleText", "subtitleText" }) {
            char[] line = (char[]) get(MenuScreen.class, name);
            if (line != null) {
                // Title and subtitle each give a line when present; the items follow, joined with
                // no trailing newline.
                s.append(line).append('\n');
            }
        }
        String[] items = (String[]) get(MenuScreen.class, "items");
        return items == null ? s.toString() : s.append(String.join("\n", items)).toString();
    }
}
