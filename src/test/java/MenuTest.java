/*
 * Boots the phone once and walks the main menu in name order: the first-start choices, then each
 * item it opens, ending with the exit. The language and sound picked first are saved as a settings
 * record and read back by Screen.initialize. The later tests check the options toggle, the
 * confirmed progress reset, help, about, the browser link and the exit prompt, reading the menu
 * text through Phone.text and the saved records through Screen.read.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The main menu and what it opens, from the first start to the exit.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void a_languageAndSoundAreChosenAndRememberedForTheNextStart() {
        Phone.awaitState(4);
        // No language is chosen on a first start, so the value is -1.
        assertEquals(-1, ResourceReader.language);
        assertEquals("English", Phone.text());
        Phone.press(Phone.FIRE);
        Phone.awaitState(33);
        assertEquals("Enable sound?\nNo\nYes", Phone.text());
        SoundPlayer.soundEnabled = false;
        Phone.choose("Yes");
        Phone.awaitState(22);
        assertTrue(SoundPlayer.soundEnabled);
        // Byte 0 holds the language and byte 1 the sound flag, which the options test reads.
        assertArrayEquals(new byte[] { 0, 1, 0 }, Screen.read("settings"));
        // the next start reads them back, and GameFlow 3 then skips the language menu
        ResourceReader.language = -1;
        SoundPlayer.soundEnabled = false;
        // Clearing both fields first shows that the values come from the saved record.
        Screen.initialize();
        assertEquals(0, ResourceReader.language);
        assertTrue(SoundPlayer.soundEnabled);
    }

    @Test
    public void b_optionsToggleSoundAndSaveIt() {
        Phone.choose(StringTable.optionsItem);
        Phone.awaitState(27);
        assertEquals("Options\nSound on\nReset progress", Phone.text());
        // FIRE on the first item toggles sound, and its label changes in place.
        Phone.press(Phone.FIRE);
        assertEquals("Options\nSound off\nReset progress", Phone.text());
        assertFalse(SoundPlayer.soundEnabled);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(22);
        // Going back saves the settings with sound off at byte 1.
        assertEquals(0, Screen.read("settings")[1]);
    }

    @Test
    public void c_resetAsksFirstThenResetsAndSavesProgress() {
        // A saved open cell, so that the reset can be seen to clear it.
        Progress.cells[1].status = 2;
        Progress.save();
        Phone.choose(StringTable.optionsItem);
        Phone.awaitState(27);
        Phone.choose(StringTable.resetItem);
        Phone.awaitState(33);
        assertEquals("Reset all progress?\nAll progress will be lost.\nNo\nYes", Phone.text());
        Phone.choose("Yes");
        Phone.awaitState(22);
        assertEquals(0, Progress.cells[1].status);
        Progress.cells[1].status = 2;
        // After a load, cell 1 is still 0: the reset was saved, not only applied in memory. Cell 0
        // is left open.
        Progress.load();
        assertEquals(0, Progress.cells[1].status);
        assertEquals(1, Progress.cells[0].status);
    }

    @Test
    public void d_helpTopicsOpenScrollAndGoBackToWhereTheyWere() {
        Phone.choose(StringTable.helpItem);
        Phone.awaitState(28);
        assertEquals("Help\nHow to play\nControls\nScoring\nBonus targets", Phone.text());
        Phone.choose("Scoring");
        Phone.awaitState(58);
        assertEquals("Scoring\n" + ResourceReader.getString(0x21FF02A9), Phone.text());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(28);
        // Leaving a topic returns to Help with that topic still selected.
        assertEquals("Scoring", MenuScreen.getSelectedItem());
        Phone.choose("How to play");
        Phone.awaitState(58);
        assertEquals(0, Phone.get(MenuScreen.class, "scrollOffset"));
        Phone.press(Phone.DOWN);
        // DOWN in a topic scrolls its text by one line.
        assertEquals(1, Phone.get(MenuScreen.class, "scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(28);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(22);
        // Two backs return to the main menu with Help still selected.
        assertEquals(StringTable.helpItem, MenuScreen.getSelectedItem());
    }

    @Test
    public void e_aboutShowsTheVersionFromTheDescriptor() {
        Phone.choose(StringTable.aboutItem);
        Phone.awaitState(29);
        // The name and version lines come from the descriptor that Phone.start writes.
        assertTrue(Phone.text(), Phone.text().startsWith("About\nPoppin' Panda\nVersion 1.0.0\nNorthwind Studio\n"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(22);
    }

    @Test
    public void f_moreGamesOpensTheDescriptorsAddressInTheBrowser() throws Exception {
        Phone.choose(StringTable.moreGamesItem);
        assertEquals("http://localhost:8080/games", Phone.browsed());
        // Opening the link leaves the main menu showing.
        assertEquals(22, GameFlow.state);
    }

    @Test
    public void g_backAsksToExitAndNoStays() {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(33);
        assertEquals(StringTable.exitPrompt + "\nNo\nYes", Phone.text());
        // No is the first item and comes up selected, so FIRE stays in the menu.
        Phone.press(Phone.FIRE);
        Phone.awaitState(22);
    }

    @Test
    public void h_exitEndsTheMidlet() {
        Phone.choose(StringTable.exitItem);
        Phone.awaitState(33);
        Phone.choose("Yes");
        Phone.await("the end", () -> GameFlow.state == 39);
        // no frame takes the keys any more
        Phone.press(Phone.FIRE);
        // 300 ms is several frames' time, so a key left pending shows no frame is running.
        Pacer.waitFrame(300);
        assertNotEquals(0, KeyState.pendingKeys);
    }
}
