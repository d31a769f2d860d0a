/*
 * Holds the phone-wide state: initialize reads the descriptor's properties with fallbacks and then
 * applies the saved sound, vibration and language bytes, startLoader runs GameFlow.loadResources
 * on its own thread, and read and write keep a single record in each record store.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The phone: the MIDlet and its canvas, the screen size, the descriptor's settings, the loader and the saved settings.
public final class Screen {
    public static MIDlet midlet;
    public static Object canvas;
    public static int width;
    public static int height;
    public static boolean fullRepaint = true;
    public static Object[] loadQueue = new Object[1];
    public static String appTitle;
    public static String splashBanner;
    public static String version;
    public static int variant;
    public static int hintMode;
    public static boolean noSound;
    public static String moreGamesMode;
    public static String moreGamesUrl;
    // the trial: its mode (0 none, 1 card, 2 buy in the browser), levels, time limit (ms) and buy address;
    // where no descriptor gives them, those of PoppinPanda.jad
    public static int demoMode;
    public static int demoLevels;
    public static int demoTimeLimit;
    public static int demoTime;
    public static String demoItem;
    public static String buyUrl;

    /**
     * ResourceReader.init must have run first, since a saved language is looked up in languageIds.
     */
    public static void initialize() {
        version = property("MIDlet-Version", "1.0.0");
        variant = Integer.parseInt(property("Panda-Variant", "0"));
        hintMode = Integer.parseInt(property("Panda-Hint-Mode", "0"));
        noSound = "true".equals(property("Panda-No-Sound", "false"));
        moreGamesMode = property("Panda-More-Games", "0");
        moreGamesUrl = property("Panda-More-Games-URL", null);
        // With no descriptor values the trial defaults to mode 2, three levels and 600000 ms,
        // which is ten minutes.
        demoMode = Integer.parseInt(property("Panda-Demo-Mode", "2"));
        demoLevels = Integer.parseInt(property("Panda-Demo-Levels", "3"));
        demoTimeLimit = Integer.parseInt(property("Panda-Demo-Time", "600000"));
        buyUrl = property("Panda-Buy-URL", "http://localhost:8080/buy");
        byte[] settings = read("settings");
        if (settings != null) {
            SoundPlayer.soundEnabled = settings[1] != 0;
            SoundPlayer.vibrationEnabled = settings[2] != 0;
            // The language byte is -1 when none was chosen, since ResourceReader.language starts
            // at -1 and saveSettings casts it to a byte, so no language is loaded then.
            if (settings[0] >= 0) {
                ResourceReader.load(ResourceReader.languageIds[settings[0]]);
                StringTable.initBasicStrings();
            }
        }
    }

    public static void setSize(int w, int h) {
        width = w;
        height = h;
    }

    // the soft keys of the phone (the emulator's codes)
    public static void prepare() {
        KeyState.leftSoftKeyCode = -6;
        KeyState.rightSoftKeyCode = -7;
        KeyState.cancelKeyCode = -8;
        KeyState.initSoftKeys(false);
    }

    public static void startLoader(int slot) {
        final int index = slot;
        // The thread sets its slot back to null when loading ends, so a non-null slot means a load
        // is running; the queue has only slot 0.
        loadQueue[index] = new Thread() {
            public void run() {
                GameFlow.loadResources();
                loadQueue[index] = null;
            }
        };
        ((Thread) loadQueue[index]).start();
    }

    public static void saveSettings() {
        // Three bytes in the order initialize reads them: language index, sound, vibration.
        write("settings", new byte[] { (byte) ResourceReader.language, (byte) (SoundPlayer.soundEnabled ? 1 : 0), (byte) (SoundPlayer.vibrationEnabled ? 1 : 0) });
    }

    private static String property(String name, String fallback) {
        String value = midlet == null ? null : midlet.getAppProperty(name);
        // With no MIDlet or no such property the fallback is returned; values that are found are
        // trimmed.
        return value == null ? fallback : value.trim();
    }

    // a record store of one record
    static byte[] read(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // Only record 1 is used; opening creates a missing store, whose lack of records reads
            // as null, and any exception also gives null.
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    static void write(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // The first save adds record 1 and later saves overwrite it; exceptions are printed
            // and otherwise ignored.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
