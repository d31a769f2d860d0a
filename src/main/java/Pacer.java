import java.util.Random;

public final class Pacer {
    private static int[] crcTable;
    private static Random rng = new Random();

    // CRC-32 as in PNG and zlib; crc is 0 for a fresh CRC or a previous result to continue it
    public static int crc(byte[] data, int off, int len, int crc) {
        if (crcTable == null) {
            crcTable = new int[256];
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++) {
                    c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
                }
                crcTable[n] = c;
            }
        }
        int c = ~crc;
        for (int end = off + len; off < end; off++) {
            c = crcTable[(c ^ data[off]) & 0xFF] ^ (c >>> 8);
        }
        return ~c;
    }

    // Adler-32 starting from 1, as in the zlib trailer
    public static int adler(byte[] data, int off, int len) {
        int a = 1;
        int b = 0;
        while (len > 0) {
            // the sums stay below 2^31 over 3800 bytes, so reduce them that often
            int n = Math.min(len, 3800);
            len -= n;
            for (int end = off + n; off < end; off++) {
                a += data[off] & 0xFF;
                b += a;
            }
            a %= 65521;
            b %= 65521;
        }
        return b << 16 | a;
    }

    // uniform in [min, max)
    public static int random(int min, int max) {
        return min + rng.nextInt(max - min);
    }

    public static void waitFrame(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
