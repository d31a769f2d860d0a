/**
 * Circles overlap when their squared centre distance, in long, is below the squared radius sum.
 */
public final class Collision {
    public static boolean circlesOverlap(int x1, int y1, int r1, int x2, int y2, int r2) {
        long dx = x1 - x2;
        long dy = y1 - y2;
        long r = r1 + r2;
        return dx * dx + dy * dy < r * r;
    }
}
