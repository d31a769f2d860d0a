// The hole at a track's end: where it is, and the marker animation that shows it (shared by holes that overlap).
public final class Sector {
    public int x;
    public int y;
    public Buffer position = new Buffer();
    public Buffer probe = new Buffer();
    public Actor effect;
    public int elapsed;
    public int counter;

    public boolean isActive() {
        return effect != null;
    }

    public void deactivate() {
        effect.inUse = false;
        effect = null;
    }
}
