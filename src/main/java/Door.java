// A door of the level file: four values kept as the level gives them.
public final class Door {
    public boolean active;
    public int[] values = new int[4];

    public void init(int a, int b, int c, int d) {
        values[0] = a;
        values[1] = b;
        values[2] = c;
        values[3] = d;
        active = true;
    }
}
