/*
 * Runs against one phone booted to the main menu, in name order; each test leaves the game on the
 * screen and with the progress the next one needs. Progress keeps 30 cells per mode, so a cell's
 * mode is its index / 30. The tests check which cells and worlds open, that progress survives save
 * and load, and how the world menu, the scores table, the world tip and the level grid follow from
 * it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Play: the modes, the level grids, the scores table, and the progress they show.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GridTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.bootToMenu();
    }

    @Test
    public void a_progressOpensTheFirstLevelsAndWorldsInTurnAndIsSaved() {
        // After a reset, only each mode's first cell (index mode * 30) is open.
        Progress.reset();
        for (int mode = 0; mode < 4; mode++) {
            assertEquals(1, Progress.cells[mode * 30].status);
            assertEquals(0, Progress.cells[mode * 30 + 1].status);
            assertEquals(0, Progress.lastLevel(mode));
        }
        assertTrue(Progress.isUnlocked(0));
        assertFalse(Progress.isUnlocked(1));
        // Status 2 on the last cell of world 0 opens world 1 and no further.
        Progress.cells[29].status = 2;
        assertTrue(Progress.isUnlocked(1));
        assertFalse(Progress.isUnlocked(2));
        // lastLevel gives the slot within the mode; cell 100 is mode 3, slot 100 - 3 * 30 = 10.
        assertEquals(29, Progress.lastLevel(0));
        Progress.cells[100].status = 1;
        assertEquals(10, Progress.lastLevel(3));
        Progress.cells[5].bonus = 1000;
        Progress.cells[5].multiplier = 3;
        Progress.tipsShown[2] = true;
        Progress.slotAwardGiven = true;
        Progress.savedCount = 7;
        Progress.save();
        Progress.reset();
        Progress.load();
        assertEquals(2, Progress.cells[29].status);
        assertEquals(1, Progress.cells[100].status);
        assertEquals(1000, Progress.cells[5].bonus);
        assertEquals(3, Progress.cells[5].multiplier);
        assertArrayEquals(new boolean[] { false, false, true, false, false, false }, Progress.tipsShown);
        // scoreAwardGiven was never set, so after reset and load it stays false; this shows the
        // flags load back one by one rather than all being set.
        assertFalse(Progress.scoreAwardGiven);
        assertTrue(Progress.slotAwardGiven);
        assertEquals(7, Progress.savedCount);
        // Progress is saved empty again so the menu tests below begin with only the first cells
        // open.
        Progress.reset();
        Progress.save();
    }

    @Test
    public void b_modesSkipLockedWorldsAndShowTheScores() {
        Phone.choose(StringTable.playItem);
        Phone.awaitState(34);
        Phone.press(Phone.FIRE);
        Phone.awaitState(42);
        assertEquals("Choose a world\nBamboo Grove\nMisty Peaks\nJade Temple\nScores", Phone.text());
        assertEquals("Bamboo Grove", MenuScreen.getSelectedItem());
        // With worlds 1 and 2 locked, one DOWN skips past both names to Scores.
        Phone.press(Phone.DOWN);
        assertEquals("Scores", MenuScreen.getSelectedItem());
        // savedCount sets how many ranks get a title; two here, so rank 3 onward shows dashes up
        // to rank 30.
        Progress.savedCount = 2;
        Phone.press(Phone.FIRE);
        Phone.awaitState(47);
        assertTrue(Phone.text(), Phone.text().startsWith("Scores\n1.  Bamboo Cub\n2.  Leaf Nibbler\n3.  ---\n4.  ---\n"));
        assertTrue(Phone.text().endsWith("\n30.  ---\n"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(42);
        assertEquals("Scores", MenuScreen.getSelectedItem());
        // Back from the scores table restores the world menu with Scores still selected.
        Phone.press(Phone.UP);
        assertEquals("Bamboo Grove", MenuScreen.getSelectedItem());
    }

    @Test
    public void c_aWorldsFirstVisitShowsItsTip() {
        Phone.press(Phone.FIRE);
        Phone.awaitState(59);
        assertEquals("Bamboo Grove\n" + ResourceReader.getString(0x21FF01FE), Phone.text());
        // The tip is saved when shown: clearing the flag in memory and loading brings it back as
        // true.
        Progress.tipsShown[0] = false;
        Progress.load();
        assertTrue(Progress.tipsShown[0]);
        // Set while the tip is up, so the grid opens on cell 2, the last open one.
        Progress.cells[1].status = 2;
        Progress.cells[2].status = 1;
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
    }

    @Test
    public void d_theGridOpensOnTheLastOpenLevelAndBrowsesOpenOnes() {
        assertEquals(2, MenuScreen.mode);
        assertEquals(2, MenuScreen.selectedSlot);
        // Cell 3 is locked, so RIGHT leaves the cursor on slot 2.
        Phone.press(Phone.RIGHT);
        assertEquals(2, MenuScreen.selectedSlot);
        Phone.press(Phone.LEFT);
        assertEquals(1, MenuScreen.selected);
        assertEquals(1, MenuScreen.selectedSlot);
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        // The level is started from the slot chosen on the grid.
        assertEquals(1, MenuScreen.selectedSlot);
        Phone.pause();
        Phone.quitLevel();
    }

    @Test
    public void e_theTipShowsOnceAndAFinishedWorldOpensTheNext() {
        Phone.choose(StringTable.playItem);
        Phone.awaitState(34);
        Phone.press(Phone.FIRE);
        Phone.awaitState(42);
        // Finishing cell 29 while the world menu is open makes Misty Peaks reachable by DOWN.
        Progress.cells[29].status = 2;
        Phone.press(Phone.DOWN);
        assertEquals("Misty Peaks", MenuScreen.getSelectedItem());
        Phone.press(Phone.UP);
        // The tip was already shown for this world, so FIRE goes straight to the grid.
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
        assertEquals(0, GameSettings.variant);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(22);
    }

    @Test
    public void f_levelSelectShowsLockedLevelsButDoesNotStartThem() {
        Phone.choose(StringTable.levelSelectItem);
        Phone.awaitState(48);
        assertEquals(3, GameSettings.variant);
        // Level select uses mode 3, so its cursor starts on cell 90 = 3 * 30.
        assertEquals(90, MenuScreen.selectedSlot);
        // Level select lets the cursor rest on locked cell 91, unlike the Play grid.
        Phone.press(Phone.RIGHT);
        assertEquals(91, MenuScreen.selectedSlot);
        Phone.press(Phone.FIRE);
        // After half a second the grid is still showing: a locked level does not start.
        Pacer.waitFrame(500);
        assertEquals(48, GameFlow.state);
    }
}
