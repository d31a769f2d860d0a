// A floating effect's path: from where it is set, over a distance along an angle (fixed-point degrees) in one second.
public final class Motion {
    public boolean active;
    public int x;
    public int y;
    private int startX;
    private int startY;
    private final Buffer direction = new Buffer();
    private int distance;
    private int time;

    public static void setPosition(Motion m, int x, int y) {
        m.x = m.startX = x;
        m.y = m.startY = y;
    }

    public static void launch(Motion m, int angle, int distance) {
        m.direction.setAngle(angle);
        m.distance = distance;
        m.time = 0;
        m.active = true;
    }

    public static void move(Motion m, int ms) {
        m.time += ms;
    }

    public static void step(Motion m) {
        int travelled = m.distance * Math.min(m.time, 1000) / 1000;
        m.x = m.startX + FixedPoint.mul(m.direction.x, travelled);
        m.y = m.startY + FixedPoint.mul(m.direction.y, travelled);
    }

    public static boolean isDone(Motion m) {
        return m.time >= 1000;
    }
}
