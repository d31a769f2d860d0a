// The queue of marbles waiting to roll onto the tracks; head.prev is the oldest.
public final class Phase {
    public static Node head = new Node();
    public static int delay;
    public static int colours = 4;

    // queues a marble of a colour, or of a random one (-1)
    public static void add(int colour) {
        Marble m = Pool.take();
        if (m != null) {
            m.colour = colour >= 0 ? colour : Pacer.random(0, colours);
            m.timer = delay;
            Checks.linkAfter(head, m.node);
        }
    }

    public static void clear() {
        while (!Checks.isEmpty(head)) {
            Pool.free(head.next.item);
        }
    }

    // takes the marbles of a colour out of the queue
    public static void release(int colour) {
        for (Node n = head.next; n != head; ) {
            Node next = n.next;
            if (n.item.colour == colour) {
                Pool.free(n.item);
            }
            n = next;
        }
    }

    public static int size() {
        int count = 0;
        for (Node n = head.next; n != head; n = n.next) {
            count++;
        }
        return count;
    }
}
