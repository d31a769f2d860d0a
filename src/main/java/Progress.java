import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// The player's progress, kept in a record store: a cell per level (30 in each of the three worlds, then
// the 24 of the level-select mode), the tips shown, the awards given and the entries of the scores table.
public final class Progress {
    public static final int SLOTS = 114;
    public static LevelCell[] cells;
    public static boolean[] tipsShown;
    public static boolean scoreAwardGiven;
    public static boolean slotAwardGiven;
    public static int savedCount;
    // the news shown on the next end card
    public static String message;

    public static void reset() {
        cells = new LevelCell[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            cells[i] = new LevelCell();
        }
        // the first level of each mode is open
        for (int i = 0; i < SLOTS; i += 30) {
            cells[i].status = 1;
        }
        tipsShown = new boolean[6];
        scoreAwardGiven = false;
        slotAwardGiven = false;
        savedCount = 0;
        message = null;
    }

    // world 0 is open from the start; each other opens when the one before it is complete
    public static boolean isUnlocked(int mode) {
        return mode == 0 || cells[mode * 30 - 1].status == 2;
    }

    // the last open level of a mode, counted within the mode
    public static int lastLevel(int mode) {
        int count = mode == 3 ? 24 : 30;
        int last = 0;
        for (int i = 0; i < count; i++) {
            if (cells[mode * 30 + i].status != 0) {
                last = i;
            }
        }
        return last;
    }

    public static void load() {
        reset();
        byte[] data = Screen.read("progress");
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            for (int i = 0; i < SLOTS; i++) {
                cells[i].status = in.readByte();
                cells[i].bonus = in.readInt();
                cells[i].multiplier = in.readByte();
            }
            for (int i = 0; i < tipsShown.length; i++) {
                tipsShown[i] = in.readBoolean();
            }
            scoreAwardGiven = in.readBoolean();
            slotAwardGiven = in.readBoolean();
            savedCount = in.readInt();
        } catch (IOException e) {
            reset();
        }
    }

    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < SLOTS; i++) {
                out.writeByte(cells[i].status);
                out.writeInt(cells[i].bonus);
                out.writeByte(cells[i].multiplier);
            }
            for (int i = 0; i < tipsShown.length; i++) {
                out.writeBoolean(tipsShown[i]);
            }
            out.writeBoolean(scoreAwardGiven);
            out.writeBoolean(slotAwardGiven);
            out.writeInt(savedCount);
        } catch (IOException e) {
            return;
        }
        Screen.write("progress", bytes.toByteArray());
    }
}
