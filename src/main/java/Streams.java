import java.io.IOException;
import java.io.InputStream;

public final class Streams {
    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    // the decimal digits of value at buf[0..], '-' first if negative; returns the count
    public static int formatNumber(char[] buf, int value) {
        int n = 0;
        if (value < 0) {
            buf[n++] = '-';
        }
        int start = n;
        do {
            // the remainder is negative for negative values (and Integer.MIN_VALUE has no positive)
            buf[n++] = (char) ('0' + Math.abs(value % 10));
            value /= 10;
        } while (value != 0);
        for (int i = start, j = n - 1; i < j; i++, j--) {
            char c = buf[i];
            buf[i] = buf[j];
            buf[j] = c;
        }
        return n;
    }

    // ms as "m:ss" at buf[0..]; returns the count
    public static int formatTime(char[] buf, int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int n = formatNumber(buf, seconds / 60);
        seconds %= 60;
        buf[n++] = ':';
        buf[n++] = (char) ('0' + seconds / 10);
        buf[n++] = (char) ('0' + seconds % 10);
        return n;
    }
}
