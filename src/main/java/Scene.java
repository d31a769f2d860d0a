/*
 * Keeps the level's screen state and draws it: twelve Actor objects handed out through
 * findFreeActor and getActor, a live flag per marble slot that Pool.free clears through
 * deactivate, and drawScene, which paints the background, the enabled tracks' layers, the loader's
 * actors with their shadows, the tracks' sprites, the shooter and its shot, the floating effects
 * and the progress display, in that order, each over the last.
 */
import javax.microedition.lcdui.Graphics;

// The level on screen: the pool of animations, which marbles are live on a track, and the picture of it all.
public final class Scene {
    private static Actor[] actors = new Actor[12];
    /**
     * One flag per marble slot, so a marble's slot number indexes it directly.
     */
    private static boolean[] live = new boolean[Pool.marbles.length];
    private static Buffer aim = new Buffer();

    static {
        for (int i = 0; i < actors.length; i++) {
            actors[i] = new Actor(i);
        }
    }

    /**
     * Returns -1 when every actor is in use; this method does not mark the actor it returns as
     * taken.
     */
    public static int findFreeActor() {
        for (int i = 0; i < actors.length; i++) {
            if (!actors[i].inUse) {
                return i;
            }
        }
        return -1;
    }

    public static Actor getActor(int index) {
        return actors[index];
    }

    public static void activate(int slot) {
        live[slot] = true;
    }

    public static void deactivate(int slot) {
        live[slot] = false;
    }

    public static boolean isLive(int slot) {
        return live[slot];
    }

    public static int liveCount() {
        int count = 0;
        for (int i = 0; i < live.length; i++) {
            if (live[i]) {
                count++;
            }
        }
        return count;
    }

    public static int pendingCount() {
        return Phase.size();
    }

    public static void drawScene(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
        g.setColor(20, 60, 30);
        g.fillRect(0, 0, Screen.width, Screen.height);
        Room[] rooms = ResourceLoader.sectors;
        for (int i = 0; i < rooms.length; i++) {
            if (rooms[i].enabled) {
                LayerRenderer.drawLayers(rooms[i], g);
            }
        }
        for (int i = 0; i < ResourceLoader.actors.length; i++) {
            ResourceLoader.actors[i].drawShadow(g);
            ResourceLoader.actors[i].draw(g);
        }
        for (int i = 0; i < rooms.length; i++) {
            if (rooms[i].enabled) {
                LayerRenderer.drawSprites(g, rooms[i]);
            }
        }
        // the shooter, its line of aim, the marble it holds and the next one
        int x = Arena.x >> 10;
        int y = Arena.y >> 10;
        Game.shooter.draw(g, x, y, 3);
        aim.setAngle(Arena.angle);
        g.setColor(0xF2B700);
        // d takes 20, 28, 36 and 44, so four 2 by 2 dots mark the aim line at those pixel
        // distances; aim.x * d >> 10 scales the fixed-point direction to pixels.
        for (int d = 20; d <= 44; d += 8) {
            g.fillRect(x + (aim.x * d >> 10) - 1, y + (aim.y * d >> 10) - 1, 2, 2);
        }
        Game.marbles[Arena.colour].draw(g, x, y, 3);
        Game.marbles[Arena.nextColour].draw(g, x + 20, y + 4, 3);
        if (Arena.shot.active) {
            Game.marbles[Arena.shot.colour].draw(g, Arena.shot.x >> 10, Arena.shot.y >> 10, 3);
        }
        Draw.setFontColor(Game.fonts[6], 0xF2B700);
        for (int i = 0; i < EffectPool.slots.length; i++) {
            Effect e = EffectPool.slots[i];
            // An effect whose age is still negative is not drawn yet.
            if (e.motion.active && e.age >= 0) {
                if (e.kind == 1) {
                    e.sprite.draw(g, e.motion.x >> 10, e.motion.y >> 10, 3);
                } else {
                    int top = (e.motion.y >> 10) - Draw.getLineHeight();
                    Draw.drawClipped(g, e.label, 0, e.labelLength, e.motion.x >> 10, top, 0, 0, Screen.width, Screen.height, 17);
                    // The value goes one line below the label, or on the label's own line when the
                    // label is empty.
                    Draw.drawClipped(g, e.valueText, 0, e.valueLength, e.motion.x >> 10, top + (e.labelLength > 0 ? Draw.getLineHeight() : 0), 0, 0, Screen.width, Screen.height, 17);
                }
            }
        }
        ScoreManager.drawProgress(g);
    }
}
