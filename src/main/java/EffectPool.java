/**
 * Eight reusable effects. findFree gives the first slot whose motion is inactive, or -1 when all
 * are busy.
 */
public final class EffectPool {
    public static Effect[] slots = new Effect[8];

    static {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Effect();
        }
    }

    public static int findFree() {
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].motion.active) {
                return i;
            }
        }
        return -1;
    }
}
