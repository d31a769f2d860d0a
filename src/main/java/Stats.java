// What the player did in the level: shots fired (count), marbles popped (A), the longest chain (B),
// bonus targets hit (C), flags (bit 0: a target was hit) and the level's par of shots.
public final class Stats {
    public static int count;
    public static int statA;
    public static int statB;
    public static int statC;
    public static int flags;
    public static int par;

    public static void reset(int levelPar) {
        count = statA = statB = statC = flags = 0;
        par = levelPar;
    }

    public static int limit() {
        return par;
    }

    public static boolean hasFlag(int bit) {
        return (flags >> bit & 1) != 0;
    }
}
