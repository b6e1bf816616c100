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

    /** Starts composite anim of the sprite's kind; one that the data lacks leaves it inactive. */
    public static final void init(Sprite sprite, byte anim, boolean active, byte speed) {
        sprite.frame = anim;
        sprite.rotation = 0;
        sprite.speed = speed > 0 ? speed : 1;
        sprite.active = active && length(sprite) > 0;
    }

    /** Advances the parts; true when the longest has shown its last frame (the caller then deactivates it). */
    public static final boolean update(Sprite sprite) {
        int length = length(sprite);
        if (length <= 0) {
            return true;
        }
        int next = sprite.rotation + sprite.speed;
        if (next >= length) {
            sprite.rotation = length - 1;
            return true;
        }
        sprite.rotation = next;
        return false;
    }

    // The frames of the longest part animation of the sprite's composite, 0 when the data lacks it.
    private static int length(Sprite sprite) {
        if (frames == null || sprite.kind < 0 || sprite.kind >= frames.length || frames[sprite.kind] == null
            || sprite.frame < 0 || sprite.frame >= frames[sprite.kind].length || frames[sprite.kind][sprite.frame] == null) {
            return 0;
        }
        short[] parts = frames[sprite.kind][sprite.frame];
        int longest = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                int length = Effect.length(getCoord(sprite.kind, parts[i], 2), getCoord(sprite.kind, parts[i], 3));
                if (length > longest) {
                    longest = length;
                }
            } catch (Exception ex) {
            }
        }
        return longest;
    }
}
