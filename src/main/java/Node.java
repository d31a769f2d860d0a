// A link of a circular list whose sentinel is the list itself: next runs toward the hole.
public final class Node {
    public Node prev = this;
    public Node next = this;
    public Marble item;
}
