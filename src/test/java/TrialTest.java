/*
 * Boots the game with descriptor lines that cut the trial to one level and 4000 ms, then checks in
 * name order the trial card, each way a trial ends, the menu's trial item and the defaults read
 * without a MIDlet. Every ending expects the buy address from Phone.browsed and a wait for state
 * 22, where the next test then starts.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The trial of the descriptor (buy in the browser), here with one level and four seconds of play.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
    /**
     * Expected from every buy action and also as the default when no descriptor is read.
     */
    static final String BUY = "http://localhost:8080/buy";

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Panda-Demo-Levels: 1", "Panda-Demo-Time: 4000");
        Phone.bootToMenu();
    }

    @Test
    public void a_theTrialCardShowsItsLimits() {
        Phone.choose(StringTable.playItem);
        Phone.awaitState(34);
        // The card shows the 4000 ms limit as 4 seconds.
        assertEquals("Trial version\n\nLevels in the trial: 1\nTime limit: 4 seconds", Phone.text());
        Phone.press(Phone.FIRE);
        Phone.awaitState(42);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(22);
        assertEquals(StringTable.playItem, MenuScreen.getSelectedItem());
    }

    @Test
    public void b_theTrialEndsAfterItsLevels() throws Exception {
        Phone.playLevel();
        // Reads the private target field by reflection and adds exactly that much score, so the
        // level's target is met.
        ScoreManager.addScore((Integer) Phone.get(ScoreManager.class, "target"));
        assertEquals(7, GameState.current());
        // Each poll empties every sector's track, so the level can finish while the wait checks
        // for state 35.
        Phone.await("the level won", () -> {
            for (Room room : ResourceLoader.sectors) {
                while (!Checks.isEmpty(room.nodes)) {
                    Pool.free(room.nodes.next.item);
                }
            }
            return GameFlow.state == 35;
        });
        // The one trial level is recorded with status 2 in the first progress cell.
        assertEquals(2, Progress.cells[0].status);
        assertEquals("Trial version\n\nThe trial is over.\n\nPress Buy to get the full game.", Phone.text());
        Phone.press(Phone.FIRE);
        assertEquals(BUY, Phone.browsed());
        Phone.awaitState(22);
    }

    @Test
    public void c_quittingFromThePauseMenuEndsTheTrial() throws Exception {
        Phone.playLevel();
        Phone.pause();
        Phone.choose(StringTable.mainMenuItem);
        Phone.awaitState(33);
        assertTrue(Phone.text().startsWith(StringTable.quitPrompt + "\n"));
        Phone.choose("Yes");
        Phone.awaitState(36);
        // Quitting came before the 4000 ms limit ran out.
        assertTrue(Screen.demoTime < 4000);
        Phone.press(Phone.FIRE);
        assertEquals(BUY, Phone.browsed());
        Phone.awaitState(22);
    }

    @Test
    public void d_theTrialEndsWhenItsTimeIsUp() throws Exception {
        Phone.playLevel();
        // After one 1000 ms frame the game is still in play and the trial clock has counted it.
        Pacer.waitFrame(1000);
        assertEquals(100, GameFlow.state);
        assertTrue(Screen.demoTime >= 1000);
        Phone.awaitState(36);
        // The trial ends only once the clock passes 4000.
        assertTrue(Screen.demoTime > 4000);
        assertEquals("Trial version\n\nThe trial is over.\n\nPress Buy to get the full game.", Phone.text());
        Phone.press(Phone.FIRE);
        assertEquals(BUY, Phone.browsed());
        Phone.awaitState(22);
    }

    @Test
    public void e_theTrialItemOpensTheBuyAddress() throws Exception {
        // The trial item is the first menu entry.
        assertEquals(Screen.demoItem, ((String[]) Phone.get(MenuScreen.class, "items"))[0]);
        Phone.choose(Screen.demoItem);
        assertEquals(BUY, Phone.browsed());
        assertEquals(22, GameFlow.state);
    }

    // started without a descriptor, the game is still the trial of PoppinPanda.jad
    @Test
    public void f_withoutADescriptorTheTrialHolds() {
        javax.microedition.midlet.MIDlet midlet = Screen.midlet;
        // With no MIDlet, initialize reads no descriptor and falls back to its defaults; restoring
        // the field keeps the running MIDlet for later code.
        Screen.midlet = null;
        Screen.initialize();
        Screen.midlet = midlet;
        assertEquals(2, Screen.demoMode);
        assertEquals(3, Screen.demoLevels);
        // The default limit of 600000 ms is ten minutes.
        assertEquals(600000, Screen.demoTimeLimit);
        assertEquals(BUY, Screen.buyUrl);
    }
}
