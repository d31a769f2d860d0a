import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An image, or a region of one; dims packs the height in the high 16 bits and the width in the low 16 bits.
public final class Sprite {
    // phone quirks: clear the frame, reset the clip or paint the overlay after a sprite draw
    public static boolean clearBackground;
    public static boolean needsReset;
    public static boolean overlayEnabled;

    public int dims;
    private final Image image;
    private final int left;
    private final int top;

    public Sprite(byte[] png) {
        image = Image.createImage(png, 0, png.length);
        left = 0;
        top = 0;
        dims = image.getHeight() << 16 | image.getWidth();
    }

    public Sprite(Sprite source, int x, int y, int width, int height) {
        image = source.image;
        left = source.left + x;
        top = source.top + y;
        dims = height << 16 | width;
    }

    public void draw(Graphics g, int x, int y) {
        draw(g, x, y, 20);
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        g.drawRegion(image, left, top, dims & 0xFFFF, dims >>> 16, 0, x, y, anchor);
    }

    public void drawRegion(Graphics g, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, left + srcX, top + srcY, width, height, transform, x, y, anchor);
    }
}
