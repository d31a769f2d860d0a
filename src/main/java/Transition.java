// Two timers (channel 0 for the menus, 1 for the logo): start one for a time, advance it by the frame time.
public final class Transition {
    private static int[] length = new int[2];
    private static int[] time = new int[2];

    public static void reset() {
        length[0] = length[1] = 0;
        time[0] = time[1] = 0;
    }

    public static void start(int channel, int ms) {
        length[channel] = ms;
        time[channel] = 0;
    }

    // true once the channel's time has run out; the channel is then free again
    public static boolean advance(int channel, int elapsed) {
        time[channel] += elapsed;
        if (time[channel] < length[channel]) {
            return false;
        }
        start(channel, 0);
        return true;
    }

    // channel 0 is timing a screen
    public static boolean isFinished() {
        return length[0] != 0;
    }
}
