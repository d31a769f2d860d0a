// The track being drawn.
public final class Camera {
    public static Room room;
}
