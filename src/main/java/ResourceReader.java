/*
 * Loads resources by int id, from an in-memory cache that load fills or else from the jar entry
 * named by the id in hex. init finds the language files, load(int) either makes one language's
 * strings current or caches one resource's bytes, and getString, openStream, readBytes and
 * readInts read what has been loaded.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

// Reads the game's resources: one file per id, named by the id in hex ("/2000235"); the top bits of
// an id tell its kind. A language is a UTF-8 file of strings (0x21FF0000 + n), one "id text" a line.
public final class ResourceReader {
    public static int language = -1;
    public static int[] languageIds;
    public static String[] languageNames;
    public static int loaded;
    public static boolean preload;
    private static Hashtable cache = new Hashtable();
    private static Hashtable strings = new Hashtable();

    public static void init() {
        Vector ids = new Vector();
        Vector names = new Vector();
        // every language file from 0x21FF0000 on; its own id names the language
        for (int id = 0x21FF0000; ; id++) {
            byte[] data = readBytes(id);
            if (data == null) {
                break;
            }
            ids.addElement(new Integer(id));
            names.addElement(parseStrings(data).get(new Integer(id)));
        }
        languageIds = new int[ids.size()];
        for (int i = 0; i < languageIds.length; i++) {
            languageIds[i] = ((Integer) ids.elementAt(i)).intValue();
        }
        languageNames = TextUtil.toArray(names);
    }

    public static void load(int id) {
        // Language files pass this test because 0x21FF0000 & 0x1F000000 is 0x01000000. Loading one
        // replaces the whole string table and sets language to its index in languageIds; that
        // index stays unchanged if init did not list the id.
        if ((id & 0x1F000000) == 0x01000000) {
            strings = parseStrings(readBytes(id));
            for (int i = 0; i < languageIds.length; i++) {
                if (languageIds[i] == id) {
                    language = i;
                }
            }
        } else {
            cache.put(new Integer(id), readBytes(id));
        }
    }

    public static void load(int[] ids) {
        // Counts the ids of this batch finished so far.
        loaded = 0;
        for (int i = 0; i < ids.length; i++) {
            load(ids[i]);
            loaded++;
        }
    }

    public static void unload(int id) {
        cache.remove(new Integer(id));
    }

    public static String getString(int id) {
        return (String) strings.get(new Integer(id));
    }

    public static InputStream openStream(int id) {
        byte[] data = (byte[]) cache.get(new Integer(id));
        if (data != null) {
            return new ByteArrayInputStream(data);
        }
        // Integer.toHexString gives lowercase hex without leading zeros, so id 0x2000235 opens
        // "/2000235".
        return ResourceReader.class.getResourceAsStream("/" + Integer.toHexString(id));
    }

    public static byte[] readBytes(int id) {
        byte[] data = (byte[]) cache.get(new Integer(id));
        if (data != null) {
            return data;
        }
        InputStream in = openStream(id);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            // Reads 1 KB at a time until read returns no bytes; an IOException yields null, and
            // the stream is closed either way.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            Streams.close(in);
        }
    }

    // an int list: its count, then the ints
    public static int[] readInts(int id) {
        DataInputStream in = new DataInputStream(openStream(id));
        try {
            // A stream that ends before the count and all its ints are read yields an empty array.
            int[] values = new int[in.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readInt();
            }
            return values;
        } catch (IOException e) {
            return new int[0];
        } finally {
            Streams.close(in);
        }
    }

    private static Hashtable parseStrings(byte[] data) {
        Hashtable table = new Hashtable();
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (IOException e) {
            return table;
        }
        for (int start = 0, end; start < text.length(); start = end + 1) {
            end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            // A line needs at least 10 characters: an 8-digit hex id, one separator, then text.
            // "0000002A Hi" maps 42 to "Hi", and a backslash followed by n in the text becomes a
            // newline.
            if (end - start > 9) {
                int id = Integer.parseInt(text.substring(start, start + 8), 16);
                table.put(new Integer(id), TextUtil.replace(text.substring(start + 9, end), "\\n", "\n"));
            }
        }
        return table;
    }
}
