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

    /** image is an index into MenuScreen.arrowImages. */
    public Effect(byte kind, byte image, int x, int y, byte align) {
        reset(kind, image, x, y, align);
    }

    public final void reset(byte kind, byte image, int x, int y, byte align) {
        this.kind = kind;
        Image[] images = MenuScreen.arrowImages;
        this.image = images != null && image >= 0 && image < images.length ? images[image] : null;
        this.x = x;
        this.y = y;
        this.align = align;
        anim = 0;
        tick = 0;
        active = false;
    }

    public static final short frameValue(int set, int frame, int comp) {
        return rects[offsets[set] + frame * rectSize + comp];
    }

    /** Starts animation anim of the effect's set; an animation that the data lacks leaves it inactive. */
    public static final void init(Effect effect, byte anim, boolean active, byte speed) {
        effect.anim = anim;
        effect.tick = 0;
        effect.speed = speed > 0 ? speed : 1;
        effect.active = active && length(effect.kind, anim) > 0;
    }

    /** Advances the animation; true when it has shown its last frame (the caller then deactivates it). */
    public static final boolean update(Effect effect) {
        int length = length(effect.kind, effect.anim);
        if (length <= 0) {
            return true;
        }
        int next = effect.tick + effect.speed;
        if (next >= length) {
            effect.tick = length - 1;
            return true;
        }
        effect.tick = next;
        return false;
    }

    /** The number of frames of animation anim of set set, 0 when the data has no such animation. */
    public static final int length(int set, int anim) {
        if (frames == null || set < 0 || set >= frames.length || frames[set] == null || anim < 0
            || anim >= frames[set].length || frames[set][anim] == null) {
            return 0;
        }
        return frames[set][anim].length;
    }
}
