// Image resources: the PNG bytes of an id, from the loaded resources or the jar.
public final class ResourceText {
    public static byte[] loadImage(int id) {
        return ResourceReader.readBytes(id);
    }
}
