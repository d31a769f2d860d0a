// A track: its points (fixed point) and the lengths along it, the chain rolling on it and the hole at its end.
// Type 30 is a track with a hole, 31 a decorative one.
public final class Room {
    public int type;
    public boolean enabled;
    public int pointCount;
    public int[] xs = new int[32];
    public int[] ys = new int[32];
    public int[] lengths = new int[32];
    public Node nodes = new Node();
    public Sector sector = new Sector();
    public Sector linkedSector;
    public int speed;
    public int combo;
}
