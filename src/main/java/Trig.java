public final class Trig {
    // angle in fixed point degrees (360 << 10 is a full turn); the result is fixed point in [-1024, 1024]
    public static int sin(int angle) {
        return (int) Math.floor(Math.sin(angle * Math.PI / (180 << 10)) * 1024 + 0.5);
    }
}
