// The level's state: 5 playing, 7 the score target is reached, 8 won, 12 lost; from 7 on no more marbles come.
public final class GameState {
    private static int state;

    public static int current() {
        return state;
    }

    public static void change(int newState) {
        state = newState;
        if (newState == 7 || newState == 12) {
            StageController.setPhase(2);
        }
    }

    public static void registerHit() {
        Stats.targetsHit++;
        Stats.flags |= 1;
    }
}
