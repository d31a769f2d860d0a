// A shot: where it is (fixed point), its angle (fixed-point degrees) and the colour of its marble.
public final class Strike {
    public int x;
    public int y;
    public int angle;
    public int colour;
    public boolean active;
}
