package unnamed;

/**
 * A pooled composite animation (parts from s1d.dat, each an Effect animation).
 */
public final class Sprite {

    public static short[][][] frames;
    public static short[] rects;
    public static short[] offsets;
    public static int rectSize = 4;

    public boolean active;
    public byte kind;
    public int frame;
    public int rotation;
    public int x;
    public int y;

    public Sprite(byte kind, byte shape) {
        reset(kind, shape);
    }

    public final void reset(byte kind, byte shape) {
    }

    public static final short getCoord(byte kind, short part, int comp) {
        return rects[offsets[kind] + part * rectSize + comp];
    }

    public static final void init(Sprite sprite, byte anim, boolean active, byte speed) {
    }

    public static final boolean update(Sprite sprite) {
        return false;
    }
}
