package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A pooled animated effect drawn from the sheets described in s0d.dat.
 */
public final class Effect {

    public static short[][][] frames;
    public static short[] rects;
    public static short[] offsets;
    public static int rectSize = 4;

    public boolean active;
    public Image image;
    public byte kind;
    public byte anim;
    public int tick;
    public int x;
    public int y;
    public byte align;

    public Effect(byte kind, byte image, int x, int y, byte align) {
        reset(kind, image, x, y, align);
    }

    public final void reset(byte kind, byte image, int x, int y, byte align) {
    }

    public static final short frameValue(int set, int frame, int comp) {
        return rects[offsets[set] + frame * rectSize + comp];
    }

    public static final void init(Effect effect, byte anim, boolean active, byte speed) {
    }

    public static final boolean update(Effect effect) {
        return false;
    }
}
