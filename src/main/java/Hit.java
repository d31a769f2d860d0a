// A frame's time step, in ms.
public final class Hit {
    public int frameMs;
}
