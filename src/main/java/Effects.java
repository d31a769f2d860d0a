import javax.microedition.lcdui.Graphics;

// Screen-wide painting around the menus: the clip, the frame and the backgrounds.
public final class Effects {
    public static void reset(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    public static void drawFrame(Graphics g) {
        reset(g);
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
    }

    public static void drawBackground(Graphics g) {
        g.setColor(47, 1, 1);
        g.fillRect(0, Screen.height / 3, Screen.width, Screen.height / 3);
    }

    // the area of the menu being painted (the clip) starts from black
    public static void paintEffects(Graphics g) {
        g.setColor(0);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    public static void paintOverlay(Graphics g) {
        g.setColor(15906560);
        g.drawRect(0, 0, Screen.width - 1, Screen.height - 1);
    }
}
