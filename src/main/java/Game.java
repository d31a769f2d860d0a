/*
 * Holds the game's fonts and sprites as statics. init builds eight small system fonts. load reads
 * each sprite from its resource id through ResourceReader, cuts strips into frames and page
 * pictures into quarters, and records the widths the header and bar need. Every sprite field stays
 * null until load runs.
 */
import javax.microedition.lcdui.Font;

// The game's art and fonts, and the layout measured from them.
public final class Game {
    public static Font[] fonts;
    public static Sprite headerSprite;
    public static Sprite topBanner;
    public static Sprite footerSprite;
    public static int headerHeight;
    public static int contentTop;
    public static int menuTop;
    public static Sprite arrow;
    public static Sprite arrowOutline;
    public static Sprite prevArrow;
    public static Sprite nextArrow;
    public static Sprite cellCursor;
    public static Sprite[] cellIcons;
    public static Sprite pageFrame;
    public static Sprite pageCorner;
    public static Sprite[][] pageTiles;
    public static Sprite headerTile;
    public static Sprite headerLeft;
    public static Sprite headerRight;
    public static Sprite barSegment;
    public static int headerTileWidth;
    public static int barLeft;
    public static int barRight;
    public static int barSegmentWidth;
    public static Sprite layer0Sprite;
    public static Sprite layer1Sprite;
    public static Sprite altLayer0Sprite;
    public static Sprite altLayer1Sprite;
    public static Sprite[] markerSprites;
    public static Sprite[] rocketFrames;
    public static Sprite[] mortarSprites;
    public static Sprite[] marbles;
    public static Sprite shooter;

    // 6 is the text font, 7 the greyed one
    public static void init() {
        fonts = new Font[8];
        for (int i = 0; i < fonts.length; i++) {
            // Indices 0-5 get the plain style and 6-7 the bold one, so the array length of 8 fixes
            // that split.
            fonts[i] = Font.getFont(Font.FACE_SYSTEM, i < 6 ? Font.STYLE_PLAIN : Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
    }

    public static void load() {
        arrow = sprite(0x02000300);
        arrowOutline = sprite(0x02000301);
        prevArrow = sprite(0x02000303);
        nextArrow = sprite(0x02000304);
        cellCursor = sprite(0x02000305);
        cellIcons = frames(0x02000306, 3);
        pageFrame = sprite(0x02000307);
        pageCorner = sprite(0x02000308);
        pageTiles = new Sprite[3][];
        for (int page = 0; page < 3; page++) {
            // a page's picture in four quarters
            Sprite picture = sprite(0x0200030A + page);
            // dims holds the width in its low 16 bits and the height in its high 16. Halving both
            // gives a quarter: a 120x80 picture yields four 60x40 tiles, ordered top-left,
            // top-right, bottom-left, bottom-right, and an odd size drops its last row or column.
            int w = (picture.dims & 0xFFFF) / 2;
            int h = (picture.dims >>> 16) / 2;
            pageTiles[page] = new Sprite[] { new Sprite(picture, 0, 0, w, h), new Sprite(picture, w, 0, w, h), new Sprite(picture, 0, h, w, h), new Sprite(picture, w, h, w, h) };
        }
        headerTile = sprite(0x02000310);
        headerLeft = sprite(0x02000311);
        headerRight = sprite(0x02000312);
        barSegment = sprite(0x02000313);
        // Only widths are kept here, each read from the low 16 bits of dims.
        headerTileWidth = headerTile.dims & 0xFFFF;
        barLeft = headerLeft.dims & 0xFFFF;
        barRight = headerRight.dims & 0xFFFF;
        barSegmentWidth = barSegment.dims & 0xFFFF;
        layer0Sprite = sprite(0x02000314);
        layer1Sprite = sprite(0x02000315);
        altLayer0Sprite = sprite(0x02000316);
        altLayer1Sprite = sprite(0x02000317);
        markerSprites = frames(0x02000318, 4);
        rocketFrames = frames(0x02000319, 4);
        mortarSprites = frames(0x0200031A, 3);
        marbles = frames(0x0200031B, 5);
        shooter = sprite(0x0200031C);
    }

    /**
     * Builds a new Sprite from the bytes ResourceReader returns for the id, so calling load again
     * replaces every field with new objects.
     */
    private static Sprite sprite(int id) {
        return new Sprite(ResourceReader.readBytes(id));
    }

    // a strip of equal frames side by side
    private static Sprite[] frames(int id, int count) {
        Sprite strip = sprite(id);
        // Integer division drops any remainder: a 100-pixel strip cut into 3 frames gives 33-pixel
        // frames at x 0, 33 and 66, and its last pixel goes unused.
        int w = (strip.dims & 0xFFFF) / count;
        Sprite[] frames = new Sprite[count];
        for (int i = 0; i < count; i++) {
            // Each frame keeps the strip's full height, the high 16 bits of dims.
            frames[i] = new Sprite(strip, i * w, 0, w, strip.dims >>> 16);
        }
        return frames;
    }
}
