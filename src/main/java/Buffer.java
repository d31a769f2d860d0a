// A point, fixed point with 10 fraction bits.
public final class Buffer {
    public int x;
    public int y;

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // the unit vector of an angle in fixed-point degrees (0 points right, 270 up)
    public void setAngle(int angle) {
        x = Trig.sin(angle + FixedPoint.fromInt(90));
        y = Trig.sin(angle);
    }
}
