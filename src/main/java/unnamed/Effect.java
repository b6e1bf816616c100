package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A pooled animated effect drawn from the sheets described in s0d.dat: frames[set][anim] lists the frames
 * (rectangles x, y, w, h in the sheet) an animation shows, one a tick. An effect plays its animation once.
 */
public final class Effect {

    public static short[][][] frames;
    public static short[] rects;
    public static short[] offsets;
    public static int rectSize = 4;

    public boolean active;
    public Image image;
    /** The set in s0d.dat. */
    public byte kind;
    /** The animation in frames[kind]. */
    public byte anim;
    /** The step in frames[kind][anim]. */
    public int tick;
    public int x;
    public int y;
    public byte align;
    // steps the animation advances each update
    private byte speed = 1;

    /** imageIndex is an index into MenuScreen.effectSheets. */
    public Effect(byte kind, byte imageIndex, int x, int y, byte align) {
        reset(kind, imageIndex, x, y, align);
    }

    public final void reset(byte kind, byte imageIndex, int x, int y, byte align) {
        this.kind = kind;
        this.image = MenuScreen.effectSheets[imageIndex];
        this.x = x;
        this.y = y;
        this.align = align;
        anim = 0;
        tick = 0;
        // A reset effect stays inactive until init starts an animation.
        active = false;
    }

    public static final short frameValue(int set, int frame, int comp) {
        // rects is flat, rectSize shorts per frame from offsets[set]. With offsets[set] = 40,
        // frame 3 and comp 1 (y), this reads rects[40 + 12 + 1] = rects[53].
        return rects[offsets[set] + frame * rectSize + comp];
    }

    /** Starts animation anim of the effect's set. */
    public static final void init(Effect effect, byte anim, boolean active, byte speed) {
        effect.anim = anim;
        effect.tick = 0;
        // speed stays with the effect for every later update.
        effect.speed = speed;
        effect.active = active;
    }

    /** Advances the animation; true when it has shown its last frame (the caller then deactivates it). */
    public static final boolean update(Effect effect) {
        int last = frames[effect.kind][effect.anim].length - 1;
        effect.tick += effect.speed;
        // The tick is clamped so the last frame stays drawable. With 5 frames and speed 2 the
        // ticks run 2, 4, then 6, which is clamped to 4 and answers true.
        if (effect.tick > last) {
            effect.tick = last;
            return true;
        }
        return false;
    }
}
