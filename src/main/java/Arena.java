// The shooter: where it stands, where it aims (fixed-point degrees, 270 is straight up), the marble it holds,
// the next one, and its shot in flight.
public final class Arena {
    public static final Strike shot = new Strike();
    public static int x;
    public static int y;
    public static int angle;
    public static int colour;
    public static int nextColour;

    public static void reset() {
        shot.active = false;
        colour = pickColour();
        nextColour = pickColour();
    }

    // a colour that is on a track, so that every shot can match
    public static int pickColour() {
        int count = 0;
        for (int i = 0; i < Pool.marbles.length; i++) {
            if (Scene.isLive(i)) {
                count++;
            }
        }
        if (count > 0) {
            int pick = Pacer.random(0, count);
            for (int i = 0; i < Pool.marbles.length; i++) {
                if (Scene.isLive(i) && pick-- == 0) {
                    return Pool.marbles[i].colour;
                }
            }
        }
        return Pacer.random(0, Phase.colours);
    }
}
