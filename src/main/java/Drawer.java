import javax.microedition.lcdui.Graphics;

// Draws the marbles of the track being drawn (Camera.room), and the sparks of shots that strike a bonus target.
public final class Drawer {
    private static Buffer point = new Buffer();

    public static void draw(Marble m, Graphics g) {
        Cells.pointAt(point, m.depth, Camera.room);
        Game.marbles[m.colour].draw(g, point.x >> 10, point.y >> 10, 3);
    }

    public static void drawList(Node list, Graphics g) {
        for (Node n = list.next; n != list; n = n.next) {
            draw(n.item, g);
        }
    }

    // the shot's marble flies off the target
    public static void addStrike(Strike strike) {
        ScoreManager.spawnEffect(strike.x, strike.y, FixedPoint.fromInt(20), Game.marbles[strike.colour], 0);
    }
}
