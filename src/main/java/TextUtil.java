/*
 * Small string helpers: copying a Vector of strings into an array, replacing every occurrence of a
 * substring, and filling numbered placeholders through that replace.
 */
import java.util.Vector;

public final class TextUtil {
    public static String[] toArray(Vector v) {
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public static String replace(String s, String from, String to) {
        // An empty search string returns s unchanged, because indexOf of an empty string would
        // match at every position.
        if (s == null || from.length() == 0) {
            return s;
        }
        int at = s.indexOf(from);
        if (at == -1) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        int start = 0;
        for (; at != -1; at = s.indexOf(from, start)) {
            sb.append(s.substring(start, at)).append(to);
            // Searching resumes after each match, so replaced text is not searched again:
            // replace("aaa", "aa", "b") gives "ba".
            start = at + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }

    // "{0}", "{1}", ... become args[0], args[1], ...
    public static String format(String pattern, String[] args) {
        for (int i = 0; i < args.length; i++) {
            pattern = replace(pattern, "{" + i + "}", args[i]);
        }
        return pattern;
    }
}
