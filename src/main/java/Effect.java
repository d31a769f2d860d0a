// A floating score text (kind 0: a label and a value) or sprite (kind 1).
public final class Effect {
    public int kind;
    public int age;
    public int velocity;
    public char[] label = new char[24];
    public short labelLength;
    public char[] valueText = new char[14];
    public short valueLength;
    public Sprite sprite;
    public final Motion motion = new Motion();

    public void release() {
        motion.active = false;
        labelLength = 0;
    }
}
