import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Text in a bitmap font, or in the phone's system font until the bitmap font is loaded.
// The font is a PNG strip of white glyphs on transparent, side by side without gaps, one cell per
// glyph as high as the line. Its metrics file is binary, one unsigned byte each: line height, first
// char code, glyph count, then each glyph's width (a glyph's x in the strip is the sum of the widths
// before it). The baseline is the bottom of the cell.
// Special chars: '\u0002' is a 1 pixel gap; '\n' and the alignment marks '\u000b' (centre) and
// '\u000c' (right) are 0 wide. None of them draws anything.
public final class Draw {
    public static boolean fontReady;
    private static Font systemFont = Font.getDefaultFont();
    private static int color = 0xFFFFFF;
    private static Image strip;
    private static Hashtable tints = new Hashtable();
    private static int height;
    private static int firstChar;
    private static int[] widths;
    private static int[] offsets;

    public static void setFontColor(Font font, int rgb) {
        if (font != null) {
            systemFont = font;
        }
        color = rgb & 0xFFFFFF;
    }

    public static void loadFont(int imageId, int metricsId) {
        byte[] png = ResourceReader.readBytes(imageId);
        byte[] metrics = ResourceReader.readBytes(metricsId);
        if (png == null || metrics == null) {
            return;
        }
        strip = Image.createImage(png, 0, png.length);
        height = metrics[0] & 0xFF;
        firstChar = metrics[1] & 0xFF;
        widths = new int[metrics[2] & 0xFF];
        offsets = new int[widths.length];
        for (int i = 0, x = 0; i < widths.length; i++) {
            offsets[i] = x;
            widths[i] = metrics[3 + i] & 0xFF;
            x += widths[i];
        }
        tints.clear();
        fontReady = true;
    }

    public static int getLineHeight() {
        return fontReady ? height : systemFont.getHeight();
    }

    public static int charWidth(char c) {
        if (c == '\u0002') {
            return 1;
        }
        if (c == '\n' || c == '\u000b' || c == '\u000c') {
            return 0;
        }
        return fontReady ? widths[glyph(c)] : systemFont.charWidth(c);
    }

    public static int textWidth(char[] chars) {
        return charsWidth(chars, 0, chars.length);
    }

    public static int textWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += charWidth(s.charAt(i));
        }
        return w;
    }

    public static int charsWidth(char[] chars, int offset, int length) {
        int w = 0;
        for (int i = offset; i < offset + length; i++) {
            w += charWidth(chars[i]);
        }
        return w;
    }

    // draws within the given clip (and g's own clip), leaving g's clip as it was
    public static void drawClipped(Graphics g, char[] chars, int offset, int length, int x, int y,
            int clipX, int clipY, int clipW, int clipH, int anchor) {
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldW = g.getClipWidth();
        int oldH = g.getClipHeight();
        g.clipRect(clipX, clipY, clipW, clipH);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= charsWidth(chars, offset, length) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= charsWidth(chars, offset, length);
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= getLineHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= fontReady ? height : systemFont.getBaselinePosition();
        }
        Image image = null;
        if (fontReady) {
            image = tinted();
        } else {
            g.setFont(systemFont);
            g.setColor(color);
        }
        for (int i = offset; i < offset + length; i++) {
            char c = chars[i];
            int w = charWidth(c);
            if (w > 0 && c != '\u0002') {
                if (image == null) {
                    g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    int n = glyph(c);
                    // transform 0 is Sprite.TRANS_NONE
                    g.drawRegion(image, offsets[n], 0, w, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
            x += w;
        }
        g.setClip(oldX, oldY, oldW, oldH);
    }

    public static void drawText(Graphics g, char[] chars, int x, int y, int anchor) {
        drawClipped(g, chars, 0, chars.length, x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), anchor);
    }

    public static void drawText(Graphics g, String s, int x, int y) {
        drawText(g, s.toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawCenteredText(Graphics g, String s, int x, int y) {
        drawText(g, s.toCharArray(), x, y, Graphics.TOP | Graphics.HCENTER);
    }

    // Breaks text into lines at most width wide. Rows: [0] the text, [1] each line's start in [0],
    // [2] each line's length, [3] each line's width in pixels. A line ends at '\n' (not part of it)
    // or, when too wide, at its last space (dropped) or mid-word if a single word does not fit.
    public static char[][] wrapText(String text, int width) {
        char[] chars = text.toCharArray();
        StringBuffer starts = new StringBuffer();
        StringBuffer lengths = new StringBuffer();
        StringBuffer pixels = new StringBuffer();
        for (int start = 0, next; start < chars.length; start = next) {
            int end = start;
            int w = 0;
            int space = -1;
            int spaceW = 0;
            while (end < chars.length && chars[end] != '\n') {
                int cw = charWidth(chars[end]);
                // a line takes at least one visible char, however wide
                if (w > 0 && w + cw > width) {
                    break;
                }
                if (chars[end] == ' ') {
                    space = end;
                    spaceW = w;
                }
                w += cw;
                end++;
            }
            if (end == chars.length || chars[end] == '\n' || chars[end] == ' ') {
                next = end + 1;
            } else if (space > start) {
                end = space;
                w = spaceW;
                next = space + 1;
            } else {
                next = end;
            }
            starts.append((char) start);
            lengths.append((char) (end - start));
            pixels.append((char) w);
        }
        char[][] wrapped = new char[4][];
        wrapped[0] = chars;
        wrapped[1] = starts.toString().toCharArray();
        wrapped[2] = lengths.toString().toCharArray();
        wrapped[3] = pixels.toString().toCharArray();
        return wrapped;
    }

    // the glyph index for c; chars missing from the font show as '?', or else the first glyph
    private static int glyph(char c) {
        int n = c - firstChar;
        if (n < 0 || n >= widths.length) {
            n = '?' - firstChar;
            if (n < 0 || n >= widths.length) {
                n = 0;
            }
        }
        return n;
    }

    // the strip in the current colour, made once per colour
    private static Image tinted() {
        Integer key = new Integer(color);
        Image image = (Image) tints.get(key);
        if (image == null) {
            int w = strip.getWidth();
            int h = strip.getHeight();
            int[] argb = new int[w * h];
            strip.getRGB(argb, 0, w, 0, 0, w, h);
            for (int i = 0; i < argb.length; i++) {
                argb[i] = argb[i] & 0xFF000000 | color;
            }
            image = Image.createRGBImage(argb, w, h, true);
            tints.put(key, image);
        }
        return image;
    }
}
