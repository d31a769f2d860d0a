// A level's progress: status 0 locked, 1 open, 2 complete; the best bonus and multiplier won in it.
public final class LevelCell {
    public int status;
    public int bonus;
    public int multiplier;
}
