/*
 * Runs the game: startApp makes one full-screen canvas that sends key presses and releases to
 * KeyState and paints through GameFlow, plus a thread that calls frame in a loop until destroyApp
 * sets GameFlow.state to 39.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone starts: a full-screen canvas, the frame loop and the keys.
public final class PoppinPanda extends MIDlet implements Runnable {
    protected void startApp() {
        // startApp may run again after a pause, so the canvas and thread are made only once, but
        // each call shows the canvas again.
        if (Screen.midlet == null) {
            Screen.midlet = this;
            Canvas canvas = new Canvas() {
                protected void paint(Graphics g) {
                    if (Screen.fullRepaint) {
                        Screen.fullRepaint = false;
                        Effects.drawFrame(g);
                    }
                    GameFlow.paint(g);
                    KeyState.drawSoftKeys(g);
                }

                protected void keyPressed(int keyCode) {
                    KeyState.onKeyEvent(keyCode, true);
                }

                protected void keyReleased(int keyCode) {
                    KeyState.onKeyEvent(keyCode, false);
                }
            };
            canvas.setFullScreenMode(true);
            Screen.canvas = canvas;
            new Thread(this).start();
        }
        Display.getDisplay(this).setCurrent((Canvas) Screen.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameFlow.state = 39;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (GameFlow.state != 39) {
            long now = System.currentTimeMillis();
            frame((int) (now - last));
            last = now;
            // Aims at 40 ms a frame: after a 12 ms frame it waits 28 ms, and after any frame
            // longer than 35 ms it waits the minimum 5.
            Pacer.waitFrame(Math.max(5, 40 - (System.currentTimeMillis() - now)));
        }
        notifyDestroyed();
    }

    // one frame: the keys marked since the last one, the game's step, the picture
    static void frame(int elapsed) {
        // Copying and then clearing the mask gives each update the presses marked since the last
        // frame.
        KeyState.pressedKeys = KeyState.pendingKeys;
        KeyState.pendingKeys = 0;
        GameFlow.update(elapsed);
        Canvas canvas = (Canvas) Screen.canvas;
        // serviceRepaints waits for paint to finish, so the screen shows this update before the
        // loop sleeps.
        canvas.repaint();
        canvas.serviceRepaints();
    }
}
