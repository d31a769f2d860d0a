import java.io.DataInputStream;
import java.io.IOException;

// A track's geometry: its points, in pixels in the level file and fixed point here, and the lengths along it.
public final class Cells {
    public static void reset(Room room) {
        room.enabled = false;
        room.pointCount = 0;
        room.nodes = new Node();
        room.linkedSector = null;
        room.combo = 0;
    }

    // the payload: the points as (x, y) int pairs
    public static void load(int type, int dataLength, DataInputStream in, Room room) throws IOException {
        room.type = type;
        room.pointCount = dataLength / 8;
        for (int i = 0; i < room.pointCount; i++) {
            room.xs[i] = FixedPoint.fromInt(in.readInt());
            room.ys[i] = FixedPoint.fromInt(in.readInt());
            room.lengths[i] = i == 0 ? 0 : room.lengths[i - 1] + segmentLength(i - 1, room);
        }
        room.enabled = true;
    }

    public static int segmentLength(int i, Room room) {
        long dx = room.xs[i + 1] - room.xs[i];
        long dy = room.ys[i + 1] - room.ys[i];
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static void segmentEnds(Buffer start, Buffer end, int i, Room room) {
        start.set(room.xs[i], room.ys[i]);
        end.set(room.xs[i + 1], room.ys[i + 1]);
    }

    public static void pointAt(Buffer point, int offset, int i, Room room) {
        int length = Math.max(segmentLength(i, room), 1);
        point.set(room.xs[i] + (int) ((long) (room.xs[i + 1] - room.xs[i]) * offset / length),
                room.ys[i] + (int) ((long) (room.ys[i + 1] - room.ys[i]) * offset / length));
    }

    // the point at a depth along the whole track (before its start: the first point)
    public static void pointAt(Buffer point, int depth, Room room) {
        int i = 0;
        while (i < room.pointCount - 2 && depth > room.lengths[i + 1]) {
            i++;
        }
        pointAt(point, Math.max(depth - room.lengths[i], 0), i, room);
    }

    // the end of the track, where its hole is
    public static void locate(Buffer point, Room room) {
        point.set(room.xs[room.pointCount - 1], room.ys[room.pointCount - 1]);
    }

    // a marble this deep has reached the hole
    public static int cutoff(Room room) {
        return room.lengths[room.pointCount - 1];
    }
}
