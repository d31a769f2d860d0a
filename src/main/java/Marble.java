// A marble of a chain or of the queue: its kind (0 a marble), colour, depth along the track, pool slot and wait.
public final class Marble {
    public int kind;
    public int colour;
    public int depth;
    public int slot;
    public int timer;
    public final Node node = new Node();

    public Marble(int slot) {
        this.slot = slot;
        node.item = this;
    }
}
