import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the first test boots the phone to the main menu; the others run there, in name order
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootTest {
    @Test
    public void bootsThroughTheSplashToTheMainMenu() throws Exception {
        Phone.start();
        Phone.awaitState(4);
        assertEquals("English", MenuScreen.getSelectedItem());
        Phone.press(Phone.FIRE);
        Phone.awaitState(33);
        assertEquals(StringTable.soundPrompt, "Enable sound?");
        Phone.choose(StringTable.yesText);
        Phone.awaitState(22);
        assertTrue(SoundPlayer.soundEnabled);
        assertEquals(Screen.demoItem, MenuScreen.getSelectedItem());
        Phone.press(Phone.DOWN);
        assertEquals(StringTable.playItem, MenuScreen.getSelectedItem());
    }

    // every string the code loads is in the strings file; an int list gives its ids; a missing id gives null
    @Test
    public void loadsEveryStringAndResource() throws Exception {
        for (Field f : StringTable.class.getFields()) {
            Object value = f.get(null);
            assertNotNull(f.getName(), value);
            if (value instanceof String[]) {
                for (String s : (String[]) value) {
                    assertNotNull(f.getName(), s);
                }
            }
        }
        int[] ids = ResourceReader.readInts(0x25070211);
        assertEquals(24, ids.length);
        assertEquals(0x020002AB, ids[0]);
        assertEquals(0x0200031C, ids[23]);
        for (int id : ids) {
            assertNotNull(Integer.toHexString(id), ResourceReader.readBytes(id));
        }
        assertNull(ResourceReader.getString(0x21FF0FFF));
        assertNull(ResourceReader.readBytes(0x21FF0FFF));
    }

    static String[] wrap(String text, int width) {
        char[][] rows = Draw.wrapText(text, width);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < rows[1].length; i++) {
            String line = new String(rows[0], rows[1][i], rows[2][i]);
            assertEquals(line, Draw.textWidth(line), rows[3][i]);
            assertTrue(line, rows[3][i] <= width || line.indexOf(' ') < 0);
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }

    @Test
    public void wrapsTextAtSpacesAndNewlines() {
        assertArrayEquals(new String[] { "aaa bbb", "ccc ddd" }, wrap("aaa bbb ccc ddd", Draw.textWidth("aaa bbb c")));
        assertArrayEquals(new String[] { "ab", "", "cd" }, wrap("ab\n\ncd\n", 1000));
        assertArrayEquals(new String[] { "x", "\u000bab", "cd" }, wrap("x\n\u000bab cd", Draw.textWidth("ab c")));
        // a word wider than the line is cut where it overflows
        assertArrayEquals(new String[] { "abc", "def" }, wrap("abcdef", Draw.textWidth("abc")));
        String help = ResourceReader.getString(570360414);
        String[] lines = wrap(help, 100);
        assertTrue(lines.length > help.split("\n").length);
        assertEquals(help.replace('\n', ' '), String.join(" ", lines));
    }
}
