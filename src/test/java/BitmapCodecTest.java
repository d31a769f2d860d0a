/*
 * Builds a tiny indexed-colour PNG in memory and decodes what BitmapCodec returns through the
 * phone's Image class. Each pixel's palette index equals its position in the image, so a decoded
 * colour shows which source pixel landed where. The first check covers every flip and transpose
 * mode against one source. The second swaps in a new palette plus CRC and expects every pixel
 * recoloured. The headless phone is started once before the tests so that Image can decode at all.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// PNG transforms (job 20): an indexed 4-bit 5x3 PNG, one palette colour per pixel, its IDAT one stored zlib block
public class BitmapCodecTest {
    /**
     * At 4 bits a pixel, a 5-pixel row takes 3 bytes; the filter byte in front makes STRIDE 4.
     */
    static final int W = 5, H = 3, STRIDE = 4;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    static byte[] palette(int seed) {
        // 48 bytes hold 16 RGB entries, enough for every 4-bit index; seed + i * 5 wraps as a
        // byte.
        byte[] p = new byte[48];
        for (int i = 0; i < p.length; i++) {
            p[i] = (byte) (seed + i * 5);
        }
        return p;
    }

    static int colour(byte[] palette, int i) {
        // The opaque ARGB value that getRGB should report for palette entry i.
        return 0xFF000000 | (palette[i * 3] & 0xFF) << 16 | (palette[i * 3 + 1] & 0xFF) << 8 | palette[i * 3 + 2] & 0xFF;
    }

    static byte[] chunk(String type, byte[] data) throws Exception {
        // A chunk is its length, type, data and a CRC, 12 bytes more than the data; the CRC covers
        // the type and data only, starting after the 4-byte length.
        ByteBuffer b = ByteBuffer.allocate(data.length + 12).putInt(data.length).put(type.getBytes("ASCII")).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, data.length + 4);
        return b.putInt((int) crc.getValue()).array();
    }

    static byte[] png() throws Exception {
        byte[] raw = new byte[H * STRIDE];
        for (int i = 0; i < W * H; i++) {
            // Pixel i goes in row i / W, byte 1 + column / 2, high nibble for even columns; e.g. i
            // = 7 is row 1, column 2, so raw[6] |= 0x70. Byte 0 of each row stays 0, filter type
            // None.
            raw[i / W * STRIDE + 1 + i % W / 2] |= i << (i % W % 2 == 0 ? 4 : 0);
        }
        Adler32 adler = new Adler32();
        adler.update(raw);
        // Deflate stores a stored block's length little-endian, while ByteBuffer writes
        // big-endian, hence the byte swap.
        short len = Short.reverseBytes((short) raw.length);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
        // IHDR: width, height, bit depth 4, colour type 3 (indexed); the compression, filter and
        // interlace bytes stay 0.
        out.write(chunk("IHDR", ByteBuffer.allocate(13).putInt(W).putInt(H).put((byte) 4).put((byte) 3).array()));
        out.write(chunk("PLTE", palette(0)));
        // 0x78 0x01 is the zlib header and 1 marks one final stored block, followed by LEN, its
        // complement NLEN, the raw rows and the Adler-32; that is 11 bytes beyond the raw data.
        out.write(chunk("IDAT", ByteBuffer.allocate(raw.length + 11).put(new byte[] { 0x78, 1, 1 }).putShort(len)
                .putShort((short) ~len).put(raw).putInt((int) adler.getValue()).array()));
        out.write(chunk("IEND", new byte[0]));
        return bytes.toByteArray();
    }

    static int[] decode(byte[] png, int w, int h) throws Exception {
        Image image = Image.createImage(png, 0, png.length);
        assertEquals(w, image.getWidth());
        assertEquals(h, image.getHeight());
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        return rgb;
    }

    // the flips apply to the source, then the transpose (the code swaps the flip bits after transposing);
    // modes 3 and 7 come out the same in either order. The same source serves every mode: it must stay as it was.
    @Test
    public void everyModePutsEachPixelWhereItBelongs() throws Exception {
        byte[] png = png();
        for (int mode = 1; mode < 8; mode++) {
            boolean t = (mode & 4) != 0;
            int w = t ? H : W, h = t ? W : H;
            int[] rgb = decode(BitmapCodec.transform(png, mode), w, h);
            for (int i = 0; i < w * h; i++) {
                // Bit 4 swaps the axes, so output (x, y) comes from source (y, x); bit 2 then
                // mirrors x and bit 1 mirrors y. E.g. mode 2, i = 0 expects source (4, 0), palette
                // entry 4.
                int sx = t ? i / w : i % w, sy = t ? i % w : i / w;
                sx = (mode & 2) != 0 ? W - 1 - sx : sx;
                sy = (mode & 1) != 0 ? H - 1 - sy : sy;
                assertEquals("mode " + mode + " pixel " + i % w + "," + i / w, colour(palette(0), sy * W + sx), rgb[i]);
            }
        }
    }

    @Test
    public void mergingANewPaletteAndItsCrcRecoloursEveryPixel() throws Exception {
        byte[] plte = chunk("PLTE", palette(100));
        byte[] tail = new byte[52];
        // Skipping the 8 bytes of length and type leaves the 48 palette bytes and their 4-byte
        // CRC.
        System.arraycopy(plte, 8, tail, 0, 52);
        int[] rgb = decode(BitmapCodec.mergeBuffers(png(), tail), W, H);
        for (int i = 0; i < W * H; i++) {
            assertEquals("pixel " + i, colour(palette(100), i), rgb[i]);
        }
    }
}
