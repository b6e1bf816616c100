package unnamed;

/**
 * A pooled composite animation from s1d.dat: frames[kind][frame] lists the parts shown together, each part a
 * rectangle (dx, dy, effect set, effect animation); every part plays its Effect animation, one step a tick
 * (rotation), and the sprite ends with its longest part.
 */
public final class Sprite {

    public static short[][][] frames;
    public static short[] rects;
    public static short[] offsets;
    public static int rectSize = 4;

    public boolean active;
    public byte kind;
    /** The composite in frames[kind]. */
    public int frame;
    /** The step of the parts' Effect animations. */
    public int rotation;
    public int x;
    public int y;
    // steps the parts advance each update
    private byte speed = 1;

    /** shape is the composite in frames[kind] to show. */
    public Sprite(byte kind, byte shape) {
        reset(kind, shape);
    }

    public final void reset(byte kind, byte shape) {
        this.kind = kind;
        frame = shape;
        rotation = 0;
        x = 0;
        y = 0;
        active = false;
    }

    public static final short getCoord(byte kind, short part, int comp) {
        return rects[offsets[kind] + part * rectSize + comp];
    }

    /** Starts composite anim of the sprite's kind. */
    public static final void init(Sprite sprite, byte anim, boolean active, byte speed) {
        sprite.frame = anim;
        sprite.rotation = 0;
        sprite.speed = speed;
        sprite.active = active;
    }

    /** Advances the parts; true when the longest has shown its last frame (the caller then deactivates it). */
    public static final boolean update(Sprite sprite) {
        short[] parts = frames[sprite.kind][sprite.frame];
        int last = 0;
        for (int i = 0; i < parts.length; i++) {
            short set = getCoord(sprite.kind, parts[i], 2);
            short anim = getCoord(sprite.kind, parts[i], 3);
            last = Math.max(last, Effect.frames[set][anim].length - 1);
        }
        sprite.rotation += sprite.speed;
        if (sprite.rotation > last) {
            sprite.rotation = last;
            return true;
        }
        return false;
    }
}
