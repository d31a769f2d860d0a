// The news dialog (state 24): its title and text.
public final class Notice {
    public static String title;
    public static String items;

    // the text of a string id, or the detail given
    public static void prepare(int textId, Object detail) {
        title = ResourceReader.getString(570360422);
        items = detail != null ? detail.toString() : ResourceReader.getString(textId);
    }
}
