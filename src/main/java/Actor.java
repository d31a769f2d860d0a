/*
 * Plays a sprite strip over time. setFrames arms the actor and clears its flags, update adds
 * milliseconds unless paused, and draw picks the frame from that total.
 */
import javax.microedition.lcdui.Graphics;

// An animation of the scene's pool: frames shown for frameMs each, looping or played once.
public final class Actor {
    public int id;
    public boolean inUse;
    public boolean paused;
    public boolean finished;
    private Sprite[] frames;
    private int frameMs;
    private boolean loop;
    private int time;

    public Actor(int id) {
        this.id = id;
    }

    public void setFrames(Sprite[] frames, int frameMs, boolean loop) {
        this.frames = frames;
        this.frameMs = frameMs;
        this.loop = loop;
        time = 0;
        inUse = true;
        paused = false;
        finished = false;
    }

    public void update(int ms) {
        if (paused) {
            return;
        }
        time += ms;
        if (!loop && time >= frames.length * frameMs) {
            finished = true;
        }
    }

    public void draw(Graphics g, int x, int y) {
        int frame = time / frameMs;
        // A loop wraps the frame index, while a one-shot holds its last frame: 3 frames of 100 ms
        // at time 450 draw frame 2.
        frames[loop ? frame % frames.length : Math.min(frame, frames.length - 1)].draw(g, x, y, 3);
    }
}
