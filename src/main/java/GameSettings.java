/*
 * Runs a level from its start to its end card. enter loads the selected slot's row of the level
 * table and resets pools, scores, shooter and timers. update then advances one frame and returns a
 * GameFlow state when play is left, won or lost, or when a message waits. aim turns the shooter
 * and moves the shot, and won records progress and picks the card. The wipe stands apart:
 * startTransition arms it and paintTransition grows two black bars.
 */
import javax.microedition.lcdui.Graphics;

// The game in play (GameFlow states 100 and up): a level of a mode (0-2 the worlds, 3 level select),
// its end, the award notices; and the wipes between menus (GameFlow states 60-62).
public final class GameSettings {
    // the level table: for each slot its file, score target, speed (percent), colours and time limit (s)
    private static final int LEVELS = 0x25070212;
    public static int variant;
    public static int stateCode;
    public static boolean transitionActive;
    public static int transitionTime;
    public static int transitionTarget;
    private static int transitionType;
    public static String messageTitle;
    public static String messageText;
    public static Sprite messageExtra;
    /**
     * One Hit is reused every frame; update writes frameMs into it before passing it to the
     * controllers and actors.
     */
    private static final Hit hit = new Hit();
    private static final Buffer direction = new Buffer();
    /**
     * Milliseconds not yet spent on whole phase ticks.
     */
    private static int tickTime;
    private static int levelTime;
    /**
     * Time since the loss; it only grows while the state is 12.
     */
    private static int endTime;

    public static void startTransition(int type, int target) {
        transitionType = type;
        transitionTarget = target;
        transitionTime = 0;
        transitionActive = true;
    }

    // 11 closes from the sides, 12 from the top and bottom
    public static void paintTransition(Graphics g) {
        int done = Math.min(transitionTime, 300);
        Effects.reset(g);
        g.setColor(0);
        if (transitionType == 11) {
            // Each bar covers half the screen at 300 ms: at done 150 on a 240-wide screen, w =
            // 240*150/600+1 = 61 on each side.
            int w = Screen.width * done / 600 + 1;
            g.fillRect(0, 0, w, Screen.height);
            g.fillRect(Screen.width - w, 0, w, Screen.height);
        } else {
            int h = Screen.height * done / 600 + 1;
            g.fillRect(0, 0, Screen.width, h);
            g.fillRect(0, Screen.height - h, Screen.width, h);
        }
        // The flag is cleared here, so the wipe ends only after a paint at 300 ms or later.
        transitionActive = transitionTime < 300;
    }

    // 100 starts the level of the selected slot, 101 goes on with it
    public static void enter(int state) {
        MenuScreen.active = false;
        KeyState.setSoftKeyMode(2);
        if (state != 100) {
            return;
        }
        int slot = MenuScreen.selectedSlot;
        // Each slot takes five ints, so slot 2 reads indices 10-14.
        int[] level = ResourceReader.readInts(LEVELS);
        // The pools are emptied before the level file is read, and sectors are updated only after
        // it loads.
        ResourceLoader.resetPools();
        ResourceLoader.loadLevel(level[slot * 5]);
        ResourceLoader.updateSectors();
        ScoreManager.resetAll();
        ScoreManager.setScoreTarget(level[slot * 5 + 1]);
        // The limit is in seconds, and the cooldown is set in ms.
        ScoreManager.setCooldown(level[slot * 5 + 4] * 1000);
        for (int i = 0; i < EffectPool.slots.length; i++) {
            EffectPool.slots[i].release();
        }
        Moves.speedPercent = level[slot * 5 + 2];
        Phase.colours = level[slot * 5 + 3];
        Phase.delay = 0;
        Stats.reset(level[slot * 5 + 1] / 30);
        GameState.change(5);
        // Play starts in state 5 with phase 1; GameState.change switches to phase 2 only for
        // states 7 and 12.
        StageController.setPhase(1);
        Arena.x = FixedPoint.fromInt(Screen.width / 2);
        Arena.y = FixedPoint.fromInt(Screen.height - 24);
        Arena.angle = FixedPoint.fromInt(270);
        Arena.reset();
        tickTime = 0;
        levelTime = 0;
        endTime = 0;
    }

    // a frame of play; the next GameFlow state, or 0
    public static int update(int elapsed) {
        hit.frameMs = elapsed;
        levelTime += elapsed;
        int state = GameState.current();
        if (KeyState.isKeyPressed(0x800000)) {
            return 32;
        }
        // Aiming runs only while playing or after the target is reached, never once lost or won.
        if (state == 5 || state == 7) {
            aim(elapsed);
        }
        StageController.updateTimer(hit);
        // One tick runs per full duration and the rest carries over: with a duration of 500 and
        // 1200 ms pending, two ticks run and 200 ms remain.
        for (tickTime += elapsed; tickTime >= StageController.getDuration(); tickTime -= StageController.getDuration()) {
            StageController.tickPhase();
        }
        // The marble at the queue's prev end, where Moves.launch appends, counts down only while
        // some track has room at its start.
        Node oldest = Phase.head.prev;
        if (oldest != Phase.head && Moves.roomForMarble() != -1) {
            oldest.item.timer -= elapsed;
        }
        StageController.advanceIfReady();
        boolean clear = true;
        Room[] rooms = ResourceLoader.sectors;
        for (int i = 0; i < rooms.length; i++) {
            Room room = rooms[i];
            if (!room.enabled || room.type != 30) {
                continue;
            }
            // once lost, the chains rush into the holes
            Moves.roll(room, state == 12 ? elapsed * 8 : elapsed);
            room.sector.elapsed = levelTime;
            if (room.sector.effect != null) {
                room.sector.effect.update(elapsed);
            }
            // The sentinel's prev is the chain's front, the marble deepest along the track.
            Node head = room.nodes.prev;
            // The front reaching the track's end loses the level. It is freed once it is a full
            // GAP past, so each track drains one marble per frame.
            if (head != room.nodes && head.item.depth >= Cells.cutoff(room)) {
                if (state != 12) {
                    GameState.change(12);
                }
                if (head.item.depth >= Cells.cutoff(room) + Moves.GAP) {
                    Pool.free(head.item);
                }
            }
            clear &= Checks.isEmpty(room.nodes);
        }
        for (int i = 0; i < ResourceLoader.actors.length; i++) {
            ResourceLoader.actors[i].updateFlight(hit);
            ResourceLoader.actors[i].updateAnimation(hit);
        }
        ScoreManager.updateEffects(hit);
        ScoreManager.updateTimers(hit);
        // Mode 3 is also lost when the time limit, kept as the cooldown, runs out during play.
        if (variant == 3 && state == 5 && ScoreManager.getCooldown() == 0) {
            GameState.change(12);
        }
        if (state == 7 && clear) {
            GameState.change(8);
            return won();
        }
        // Short-circuit keeps endTime still until the loss. After 1500 ms the card is 56 for a
        // timed-out mode 3 level, and 52 otherwise.
        if (state == 12 && (endTime += elapsed) > 1500) {
            return variant == 3 && ScoreManager.getCooldown() == 0 ? 56 : 52;
        }
        // A pending message is checked last; progress is saved before 57 is returned.
        if (messageText != null) {
            Progress.save();
            return 57;
        }
        return 0;
    }

    // left/right turn the shooter, fire (or 5) shoots; the shot flies until it meets something or leaves
    private static void aim(int elapsed) {
        // 120 degrees per second: a 50 ms frame turns 6 degrees, clamped to the range 190-350.
        int turn = FixedPoint.fromInt(120) * elapsed / 1000;
        if (KeyState.isKeyHeld(64) || KeyState.isKeyPressed(64)) {
            Arena.angle = Math.max(Arena.angle - turn, FixedPoint.fromInt(190));
        }
        if (KeyState.isKeyHeld(32) || KeyState.isKeyPressed(32)) {
            Arena.angle = Math.min(Arena.angle + turn, FixedPoint.fromInt(350));
        }
        Strike shot = Arena.shot;
        // Only one shot flies at a time, and firing sets KeyState.cooldown to 1, so the next shot
        // also needs it back at 0.
        if (KeyState.isKeyPressed(16) && !shot.active && KeyState.cooldown == 0) {
            shot.active = true;
            shot.x = Arena.x;
            shot.y = Arena.y;
            shot.angle = Arena.angle;
            shot.colour = Arena.colour;
            Arena.colour = Arena.nextColour;
            Arena.nextColour = Arena.pickColour();
            Stats.count++;
            KeyState.cooldown = 1;
        }
        direction.setAngle(shot.angle);
        int step = FixedPoint.fromInt(4);
        // Steps of 4 pixels add up to 240 pixels a second, rounded up to whole steps: 250 ms makes
        // 15 steps. The shot stops early once it leaves past x 0, y 0 or the right edge, or once
        // it hits something.
        for (int moved = 0; shot.active && moved < FixedPoint.fromInt(240) * elapsed / 1000; moved += step) {
            shot.x += FixedPoint.mul(direction.x, step);
            shot.y += FixedPoint.mul(direction.y, step);
            shot.active = shot.x > 0 && shot.y > 0 && shot.x < FixedPoint.fromInt(Screen.width) && !Moves.strike(shot);
        }
    }

    // the level is won: its cell, the next level, the scores table, all saved; the end card to show
    private static int won() {
        int slot = MenuScreen.selectedSlot;
        // The level within its mode: slot 35 in mode 1 is level 5.
        int local = slot - variant * 30;
        LevelCell cell = Progress.cells[slot];
        // savedCount grows only on a level's first completion, and never past 30.
        if (cell.status != 2 && Progress.savedCount < 30) {
            Progress.savedCount++;
        }
        cell.status = 2;
        // Each field keeps its best: 1000 when the shots fired stayed under Stats.limit(),
        // otherwise 500.
        cell.bonus = Math.max(cell.bonus, Stats.count < Stats.limit() ? 1000 : 500);
        cell.multiplier = Math.max(cell.multiplier, Math.max(Stats.longestChain, 1));
        // the trial ends after its levels
        if (Screen.demoMode != 0 && local + 1 >= Screen.demoLevels) {
            Progress.save();
            return 35;
        }
        // The next slot opens unless this was the mode's last level. The status only rises, so a
        // completed 2 stays 2.
        if (local + 1 < (variant == 3 ? 24 : 30)) {
            Progress.cells[slot + 1].status = Math.max(Progress.cells[slot + 1].status, 1);
        }
        Progress.save();
        if (variant == 3) {
            return 53;
        }
        // a world's last level: its tip comes after the level card the first time, the world card after that
        if (local == 29 && Progress.tipsShown[variant * 2 + 1]) {
            return variant == 2 ? 55 : 54;
        }
        return 51;
    }

    public static void paint(Graphics g) {
        Scene.drawScene(g);
    }
}
