/*
 * Plays levels on one phone booted to the main menu, in name order, and forces each ending by
 * changing game state while paused. A forced win, a win over par, a loss, a score award and
 * running out of time in level select each get a test. Each test checks the card that shows, the
 * score and bonus on it, the progress cells it opens, and that these are saved. The tests share
 * progress, and each ends on the grid or menu the next one starts from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The end of a level (job 16), the award notices (17) and the progress they save (19).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelEndTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
        Phone.bootToMenu();
    }

    /**
     * Resume is chosen from the pause menu, so the game must be paused first.
     */
    static void resume() {
        Phone.choose(StringTable.resumeItem);
    }

    // the score target reached, then the tracks cleared
    static void win() {
        // Pausing first means no frame runs while the score and chains are changed.
        Phone.pause();
        ScoreManager.addScore(100000);
        for (Room room : ResourceLoader.sectors) {
            // Each room's chain is emptied one item at a time, until Checks.isEmpty holds for it.
            while (!Checks.isEmpty(room.nodes)) {
                Pool.free(room.nodes.next.item);
            }
        }
        resume();
    }

    @Test
    public void a_aWinShowsItsStatsAndOpensTheNextLevel() {
        PlayTest.startLevel();
        win();
        Phone.awaitState(51);
        assertTrue(Phone.text().contains(StringTable.scoreLabel + " 100000\n" + StringTable.bonusLabel + " 1000"));
        // Winning level 0 marks it done with a bonus of 1000, opens cell 1 and saves once; the
        // load confirms the save.
        assertEquals(2, Progress.cells[0].status);
        assertEquals(1000, Progress.cells[0].bonus);
        assertEquals(1, Progress.cells[1].status);
        assertEquals(1, Progress.savedCount);
        Progress.load();
        assertEquals(1, Progress.cells[1].status);
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
        assertEquals(1, MenuScreen.selectedSlot);
    }

    @Test
    public void b_overParTheBonusIsSmaller() {
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        // Shots equal to par already count as over par: the bonus drops from 1000 to 500.
        Stats.count = Stats.limit();
        win();
        Phone.awaitState(51);
        assertEquals(500, Progress.cells[1].bonus);
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
    }

    @Test
    public void c_aLossShowsTheFailedCardThenTheGrid() {
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        Phone.pause();
        ScoreManager.addScore(70);
        // A marble placed at the track's cutoff ends the level as a loss.
        PlayTest.chain(Cells.cutoff(PlayTest.room), new int[] { 1 });
        resume();
        Phone.awaitState(52);
        assertTrue(Phone.text().contains(StringTable.scoreGainLabel + " 70"));
        // Cell 2 was opened by the previous win, and the loss leaves it at 1.
        assertEquals(1, Progress.cells[2].status);
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
    }

    @Test
    public void d_anAwardShowsOnceAsACardOverTheGame() {
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        Phone.pause();
        // The pause menu's height before the award card, to compare with after it.
        Object pauseHeight = Phone.get(MenuScreen.class, "height");
        GameState.registerHit();
        ScoreManager.addScore(500);
        resume();
        Phone.awaitState(57);
        assertTrue(Phone.text().contains(StringTable.scoreAwardText));
        assertTrue(Progress.scoreAwardGiven);
        Phone.press(Phone.FIRE);
        Phone.awaitState(101);
        Phone.pause();
        // The pause menu looks the same after the card, so the card did not leave its layout
        // behind.
        assertEquals(pauseHeight, Phone.get(MenuScreen.class, "height"));
        // The award is given once: more points set no new message.
        ScoreManager.addScore(500);
        assertNull(GameSettings.messageText);
        Phone.quitLevel();
    }

    @Test
    public void e_outOfTimeInLevelSelectAsksToRetry() {
        Phone.choose(StringTable.levelSelectItem);
        Phone.awaitState(48);
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        assertEquals(90, MenuScreen.selectedSlot);
        // Level select levels run on a timer; a cooldown of 1 ms runs out on the next frame.
        assertTrue(ScoreManager.getCooldown() > 0);
        Phone.pause();
        ScoreManager.setCooldown(1);
        resume();
        Phone.awaitState(33);
        // Yes comes up selected, so FIRE retries the same slot, 90.
        assertEquals(StringTable.yesText, MenuScreen.getSelectedItem());
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        assertEquals(90, MenuScreen.selectedSlot);
        win();
        // A level select win ends on card 53, not the Play win card 51.
        Phone.awaitState(53);
        assertEquals(2, Progress.cells[90].status);
        assertFalse(Progress.cells[91].status == 0);
        Phone.press(Phone.FIRE);
        Phone.awaitState(48);
        Phone.press(Phone.FIRE);
        Phone.awaitState(100);
        Phone.pause();
        ScoreManager.setCooldown(1);
        resume();
        Phone.awaitState(33);
        // Declining the retry returns to the main menu, and a progress record exists.
        Phone.choose(StringTable.noText);
        Phone.awaitState(22);
        assertNotNull(Screen.read("progress"));
    }
}
