// Circular lists with a sentinel.
public final class Checks {
    public static boolean isEmpty(Node list) {
        return list.next == list;
    }

    public static void unlink(Node node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.prev = node;
        node.next = node;
    }

    // links node right after the given one
    public static void linkAfter(Node after, Node node) {
        node.prev = after;
        node.next = after.next;
        after.next.prev = node;
        after.next = node;
    }
}
