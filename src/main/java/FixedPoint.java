// Fixed point numbers with 10 fraction bits (1024 is 1.0).
public final class FixedPoint {
    public static int fromInt(int i) {
        return i << 10;
    }

    public static int toInt(int f) {
        return f >> 10;
    }

    public static int mul(int a, int b) {
        return (int) ((long) a * b >> 10);
    }

    // how far value is from from towards to: (value - from) / (to - from)
    public static int fraction(int from, int to, int value) {
        return (int) (((long) (value - from) << 10) / (to - from));
    }
}
