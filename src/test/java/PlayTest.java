/*
 * Drives one level through the emulated phone and checks its play rules in name order, so the
 * tests share the static room and the game state each one leaves. The first test starts the level
 * and fires a real shot. The pause entered in the second lets later tests build the track by hand
 * and call the movement, phase and bonus-target rules directly. The last tests use the pause menu
 * and then let the resumed game lose. chainLength and chain read and rebuild the room's circular
 * marble list, whose sentinel is room.nodes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Play (job 14) and pause (15); the rules run on the level's own track while the game is paused.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    /**
     * Depth between two touching marbles, taken from Moves so the depths built here match the
     * engine's spacing.
     */
    static final int GAP = Moves.GAP;
    /**
     * Set once by startLevel in the first test and reused by every later test.
     */
    static Room room;

    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
        Phone.bootToMenu();
    }

    static void startLevel() {
        Phone.playLevel();
        room = ResourceLoader.sectors[0];
    }

    static int chainLength() {
        int count = 0;
        // The list is circular with room.nodes as its sentinel, so the walk ends on returning to
        // it; an empty track counts 0.
        for (Node n = room.nodes.next; n != room.nodes; n = n.next) {
            count++;
        }
        return count;
    }

    // the track holds only these colours, touching, from a depth on
    static void chain(int depth, int[] colours) {
        // The loop ends only when the list reports empty, so each Pool.free must take its marble
        // off the list.
        while (!Checks.isEmpty(room.nodes)) {
            Pool.free(room.nodes.next.item);
        }
        // Linking backwards after the sentinel puts colours[0] at the rear; depth 100 with four
        // colours gives 100, 100+GAP, 100+2·GAP and 100+3·GAP.
        for (int i = colours.length - 1; i >= 0; i--) {
            Marble m = Pool.take();
            m.colour = colours[i];
            m.depth = depth + i * GAP;
            Checks.linkAfter(room.nodes, m.node);
        }
    }

    @Test
    public void a_aimingAndFiringSendsAMarbleIntoTheChain() {
        startLevel();
        assertEquals(0, MenuScreen.selectedSlot);
        assertTrue(room.enabled && room.pointCount == 8);
        // the queue fills until every marble of the pool is in play
        Phone.await("six marbles on the track and a full queue", () -> chainLength() >= 6 && room.nodes.next.item.depth >= 0
                && chainLength() + Scene.pendingCount() == Pool.marbles.length);
        // aim at the middle of the chain, holding left
        Buffer target = new Buffer();
        // The midpoint of the rear and front depths gives a screen point inside the chain.
        Cells.pointAt(target, (room.nodes.next.item.depth + room.nodes.prev.item.depth) / 2, room);
        // atan2 yields −180..180 degrees, and adding 360 keeps the value positive before the shift
        // by 10 bits puts it on Arena.angle's scale; a target straight to the right gives 360 <<
        // 10 = 368640.
        final int angle = (int) (Math.toDegrees(Math.atan2(target.y - Arena.y, target.x - Arena.x)) + 360) << 10;
        KeyState.onKeyEvent(Phone.LEFT, true);
        // Holding left lowers Arena.angle until it reaches the target angle.
        Phone.await("the aim", () -> Arena.angle <= angle);
        KeyState.onKeyEvent(Phone.LEFT, false);
        // Snapshot of the chain before firing, so the fired marble is the one member not in it.
        java.util.Set<Marble> chain = new java.util.HashSet<Marble>();
        for (Node n = room.nodes.next; n != room.nodes; n = n.next) {
            chain.add(n.item);
        }
        int score = ScoreManager.getScore();
        Phone.press(Phone.FIRE);
        assertEquals(1, Stats.count);
        Phone.await("the shot to land", () -> !Arena.shot.active);
        // the shot's marble stands between two of the chain, or it popped
        boolean joined = false;
        // The walk skips both ends, so a match needs a chain neighbour on each side.
        for (Node n = room.nodes.next.next; n != room.nodes && n.next != room.nodes; n = n.next) {
            joined |= !chain.contains(n.item) && chain.contains(n.prev.item) && chain.contains(n.next.item);
        }
        // A match would remove the fired marble, so a score rise also passes.
        assertTrue(joined || ScoreManager.getScore() > score);
    }

    @Test
    public void b_aShotJoinsTheChainAndThreeOfAColourPop() {
        Phone.pause();
        chain(FixedPoint.fromInt(100), new int[] { 0, 0, 1, 2 });
        Buffer p = new Buffer();
        // a shot on the far side of the blue marble joins after it and pushes the rest on
        Cells.pointAt(p, FixedPoint.fromInt(100) + 2 * GAP + GAP / 2, room);
        // Inserting after the third node pushes the front marble from 100+3·GAP to 100+4·GAP.
        Moves.insert(room, room.nodes.next.next.next, 0, p.x, p.y);
        assertEquals(5, chainLength());
        assertEquals(FixedPoint.fromInt(100) + 4 * GAP, room.nodes.prev.item.depth);
        // one before the first marble makes three reds, which pop and score
        int score = ScoreManager.getScore();
        int popped = Stats.popped;
        Cells.pointAt(p, FixedPoint.fromInt(100) - GAP / 2, room);
        // The chain 0,0,1,0,2 becomes 0,0,0,1,0,2; the three zeros pop at 10 each, leaving 1,0,2.
        Moves.insert(room, room.nodes.next, 0, p.x, p.y);
        assertEquals(3, chainLength());
        assertEquals(1, room.nodes.next.item.colour);
        assertEquals(score + 30, ScoreManager.getScore());
        assertEquals(popped + 3, Stats.popped);
    }

    @Test
    public void c_theRearClosesAGapAndAMatchThereIsAChain() {
        chain(FixedPoint.fromInt(100), new int[] { 0, 0, 2, 0, 1 });
        // Freeing the third marble leaves the rear pair and the front pair apart: 0,0 then a gap,
        // then 0,1.
        Pool.free(room.nodes.next.next.next.item);
        room.combo = 1;
        room.speed = FixedPoint.fromInt(150);
        int front = room.nodes.prev.item.depth;
        int score = ScoreManager.getScore();
        // the front waits while the rear closes the gap
        for (int i = 0; i < 100 && chainLength() == 4; i++) {
            assertEquals(front, room.nodes.prev.item.depth);
            Moves.roll(room, 40);
        }
        assertEquals(1, chainLength());
        // Closing the gap makes three zeros meet; with combo set to 1 they pay 60, twice the 30 of
        // the plain pop above.
        assertEquals(score + 60, ScoreManager.getScore());
        assertEquals(2, Stats.longestChain);
    }

    @Test
    public void d_phasesFeedTheChainUntilTheTargetStopsIt() {
        chain(FixedPoint.fromInt(40), new int[] { 1 });
        Phase.clear();
        StageController.setPhase(1);
        StageController.tickPhase();
        assertEquals(1, Scene.pendingCount());
        // Zeroing the newest pending marble's timer makes it ready at once.
        Phase.head.prev.item.timer = 0;
        StageController.advanceIfReady();
        assertEquals(0, Scene.pendingCount());
        assertEquals(2, chainLength());
        // The fed marble enters one GAP behind the marble already at depth 40.
        assertEquals(FixedPoint.fromInt(40) - GAP, room.nodes.next.item.depth);
        Hit hit = new Hit();
        hit.frameMs = 16000;
        // Two frames of 16000 ms run the phase timer down, which leaves phase 0.
        StageController.updateTimer(hit);
        StageController.updateTimer(hit);
        assertEquals(0, StageController.phase);
        StageController.tickPhase();
        // A score far past the target moves the game to state 7 and phase 2, after which ticks
        // feed no marbles.
        ScoreManager.addScore(1000000);
        assertEquals(7, GameState.current());
        assertEquals(2, StageController.phase);
        assertEquals(0, Scene.pendingCount());
        StageController.tickPhase();
        assertEquals(0, Scene.pendingCount());
    }

    @Test
    public void e_aBonusTargetShakesLaunchesAndPays() {
        MovingActor target = ResourceLoader.actors[0];
        assertEquals(2, target.getState());
        Strike shot = new Strike();
        // Putting the shot on the target's origin makes each update a hit.
        shot.x = target.getOrigin().x;
        shot.y = target.getOrigin().y;
        target.updateLaunched(shot);
        target.updateLaunched(shot);
        Hit hit = new Hit();
        hit.frameMs = 100;
        // Ten frames of 100 ms let the animation move the target from state 2 to 3, after which
        // the next hit pays.
        for (int i = 0; i < 10; i++) {
            target.updateAnimation(hit);
        }
        assertEquals(3, target.getState());
        int score = ScoreManager.getScore();
        int hits = Stats.targetsHit;
        target.updateLaunched(shot);
        assertFalse(target.isActive());
        assertTrue(ScoreManager.getScore() - score >= 300);
        assertEquals(hits + 1, Stats.targetsHit);
    }

    @Test
    public void f_pauseOffersOptionsWithoutResetAndResumeGoesOn() {
        Phone.choose(StringTable.optionsItem);
        Phone.awaitState(27);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
            // Every DOWN press stays on an entry starting with the sound item.
            assertTrue(MenuScreen.getSelectedItem().startsWith(StringTable.soundItem));
        }
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitState(32);
        Phone.choose(StringTable.resumeItem);
        Phone.awaitState(101);
        assertTrue(room.enabled);
    }

    @Test
    public void g_aMarbleInTheHoleLosesTheLevel() {
        // Placed one GAP before the cutoff, the marbles cross it once the game loop resumed in the
        // previous test moves them.
        chain(Cells.cutoff(room) - GAP, new int[] { 1, 2 });
        Phone.awaitState(52);
        assertEquals(12, GameState.current());
    }
}
