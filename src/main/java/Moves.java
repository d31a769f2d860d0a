// The chains: marbles rolling on from the queue, the rear of a chain pushing the rest toward the hole,
// shots joining a chain, and runs of three or more of one colour popping.
public final class Moves {
    // a marble's width along the track
    public static final int GAP = 12 << 10;
    private static final int TOUCH = GAP + 512;
    // the level's speed, in percent of the phase's
    public static int speedPercent = 100;
    private static int nextRoom;
    private static Buffer point = new Buffer();

    // the track whose turn it is among those with room at their start for one more marble, or -1
    public static int roomForMarble() {
        Room[] rooms = ResourceLoader.sectors;
        for (int k = 0; k < rooms.length; k++) {
            int index = (nextRoom + k) % rooms.length;
            Room room = rooms[index];
            if (room.enabled && room.type == 30 && (Checks.isEmpty(room.nodes) || room.nodes.next.item.depth >= GAP)) {
                return index;
            }
        }
        return -1;
    }

    // the marble rolls on at the start of a track, behind its chain; speed in fixed-point pixels per 10 s
    public static void launch(Marble m, int speed) {
        int index = roomForMarble();
        if (index == -1) {
            Checks.linkAfter(Phase.head.prev, m.node);
            return;
        }
        Room room = ResourceLoader.sectors[index];
        nextRoom = index + 1;
        m.depth = Checks.isEmpty(room.nodes) ? 0 : room.nodes.next.item.depth - GAP;
        Checks.linkAfter(room.nodes, m.node);
        room.speed = speed / 100 * speedPercent;
    }

    // the rear of the chain rolls on, four times as fast while a gap is ahead, and pushes what it meets;
    // where it closes a gap between two marbles of one colour, the run may pop again
    public static void roll(Room room, int ms) {
        Node first = room.nodes.next;
        if (first == room.nodes) {
            return;
        }
        int step = room.speed * ms / 10000;
        for (Node n = first; n.next != room.nodes; n = n.next) {
            if (n.next.item.depth - n.item.depth > TOUCH) {
                step *= 4;
                break;
            }
        }
        first.item.depth += step;
        int moved = step;
        Node joined = null;
        for (Node n = first; n.next != room.nodes; n = n.next) {
            int before = n.next.item.depth - (n.item.depth - moved);
            int push = Math.max(n.item.depth + GAP - n.next.item.depth, 0);
            if (before > TOUCH && n.next.item.depth + push - n.item.depth <= TOUCH) {
                joined = n;
            }
            if (push == 0) {
                break;
            }
            n.next.item.depth += push;
            moved = push;
        }
        if (joined != null && joined.item.colour == joined.next.item.colour) {
            room.combo++;
            match(room, joined);
        }
    }

    // a shot meets a bonus target or a marble of a chain; true when it hit something
    public static boolean strike(Strike shot) {
        for (int i = 0; i < ResourceLoader.actors.length; i++) {
            MovingActor target = ResourceLoader.actors[i];
            if (target.isActive() && Collision.circlesOverlap(shot.x, shot.y, GAP / 2, target.getOrigin().x, target.getOrigin().y, target.getTimeLeft())) {
                target.updateLaunched(shot);
                return true;
            }
        }
        Room[] rooms = ResourceLoader.sectors;
        for (int r = 0; r < rooms.length; r++) {
            Room room = rooms[r];
            for (Node n = room.nodes.next; room.enabled && room.type == 30 && n != room.nodes; n = n.next) {
                Cells.pointAt(point, n.item.depth, room);
                if (n.item.depth >= 0 && Collision.circlesOverlap(shot.x, shot.y, GAP / 2, point.x, point.y, GAP / 2)) {
                    insert(room, n, shot.colour, shot.x, shot.y);
                    return true;
                }
            }
        }
        return false;
    }

    // the shot's marble joins the chain on the side of the marble it hit that is nearer, pushing on what is ahead
    public static void insert(Room room, Node hit, int colour, int x, int y) {
        Marble m = Pool.take();
        if (m == null && !Checks.isEmpty(Phase.head)) {
            // every marble is in play: the shot's is the newest of the queue
            Pool.free(Phase.head.next.item);
            m = Pool.take();
        }
        if (m == null) {
            return;
        }
        m.colour = colour;
        Cells.pointAt(point, hit.item.depth - GAP / 2, room);
        long before = distance(point, x, y);
        Cells.pointAt(point, hit.item.depth + GAP / 2, room);
        if (before < distance(point, x, y)) {
            m.depth = hit.item.depth;
            Checks.linkAfter(hit.prev, m.node);
        } else {
            m.depth = hit.item.depth + GAP;
            Checks.linkAfter(hit, m.node);
        }
        for (Node n = m.node; n.next != room.nodes && n.next.item.depth < n.item.depth + GAP; n = n.next) {
            n.next.item.depth = n.item.depth + GAP;
        }
        room.combo = 1;
        match(room, m.node);
    }

    private static long distance(Buffer p, int x, int y) {
        long dx = p.x - x;
        long dy = p.y - y;
        return dx * dx + dy * dy;
    }

    // pops the run of touching marbles of one colour around a node when it has three or more; true if it popped
    public static boolean match(Room room, Node node) {
        Node first = node;
        while (first.prev != room.nodes && touching(first.prev, first)) {
            first = first.prev;
        }
        Node last = first;
        int count = 1;
        while (last.next != room.nodes && touching(last, last.next)) {
            last = last.next;
            count++;
        }
        if (count < 3) {
            return false;
        }
        Cells.pointAt(point, (first.item.depth + last.item.depth) / 2, room);
        int points = 10 * count * (count - 2) * room.combo;
        ScoreManager.spawnText(point.x, point.y, FixedPoint.fromInt(30), 6, room.combo > 1 ? StringTable.chainLabel : null, room.combo, points, 0);
        ScoreManager.addScore(points);
        Stats.popped += count;
        Stats.longestChain = Math.max(Stats.longestChain, room.combo);
        Node end = last.next;
        for (Node n = first; n != end; ) {
            Node next = n.next;
            Pool.free(n.item);
            n = next;
        }
        return true;
    }

    // two marbles of one colour side by side
    private static boolean touching(Node a, Node b) {
        return a.item.colour == b.item.colour && b.item.depth - a.item.depth <= TOUCH;
    }
}
