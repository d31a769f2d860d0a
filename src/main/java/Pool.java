// The marbles of a level: each is on a track, in the queue, or free.
public final class Pool {
    public static Marble[] marbles = new Marble[64];
    private static boolean[] used = new boolean[64];

    static {
        for (int i = 0; i < marbles.length; i++) {
            marbles[i] = new Marble(i);
        }
    }

    public static void reset() {
        for (int i = 0; i < marbles.length; i++) {
            free(marbles[i]);
        }
    }

    // a free marble, or null when all are in play
    public static Marble take() {
        for (int i = 0; i < marbles.length; i++) {
            if (!used[i]) {
                used[i] = true;
                return marbles[i];
            }
        }
        return null;
    }

    public static void free(Marble m) {
        Checks.unlink(m.node);
        used[m.slot] = false;
        Scene.deactivate(m.slot);
    }
}
