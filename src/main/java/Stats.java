// What the player did in the level: shots fired (count), marbles popped, the longest chain,
// bonus targets hit, flags (bit 0: a target was hit) and the level's par of shots.
public final class Stats {
    public static int count;
    public static int popped;
    public static int longestChain;
    public static int targetsHit;
    public static int flags;
    public static int par;

    public static void reset(int levelPar) {
        count = popped = longestChain = targetsHit = flags = 0;
        par = levelPar;
    }

    public static int limit() {
        return par;
    }

    public static boolean hasFlag(int bit) {
        return (flags >> bit & 1) != 0;
    }
}
