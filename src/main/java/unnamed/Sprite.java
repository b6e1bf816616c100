package unnamed;

/**
 * A pooled composite animation from s1d.dat: frames[kind][frame] lists the parts shown together, each part a
 * rectangle (dx, dy, effect set, effect animation); every part plays its Effect animation, one step a tick
 * (the field tick), and the sprite ends with its longest part.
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
    public int tick;
    public int x;
    public int y;
    // steps the parts advance each update
    private byte speed = 1;

    /** composite is the index of the composite in frames[kind] to show. */
    public Sprite(byte kind, byte composite) {
        reset(kind, composite);
    }

    public final void reset(byte kind, byte composite) {
        this.kind = kind;
        frame = composite;
        tick = 0;
        x = 0;
        y = 0;
        active = false;
    }

    public static final short partValue(byte kind, short part, int comp) {
        // Each part takes rectSize shorts from the kind's start offset, and comp 0 to 3 picks dx,
        // dy, effect set or effect animation. With offsets[kind] 40, part 3 and comp 2, this reads
        // rects[54].
        return rects[offsets[kind] + part * rectSize + comp];
    }

    /** Starts the given composite of the sprite's kind. */
    public static final void init(Sprite sprite, byte composite, boolean active, byte speed) {
        sprite.frame = composite;
        sprite.tick = 0;
        sprite.speed = speed;
        sprite.active = active;
    }

    /** Advances the parts; true when the longest has shown its last frame (the caller then deactivates it). */
    public static final boolean update(Sprite sprite) {
        short[] parts = frames[sprite.kind][sprite.frame];
        int last = 0;
        for (int i = 0; i < parts.length; i++) {
            short set = partValue(sprite.kind, parts[i], 2);
            short anim = partValue(sprite.kind, parts[i], 3);
            // last is the final frame index of the longest part. A composite with no parts leaves
            // it at 0, so the first update with speed 1 or more returns true.
            last = Math.max(last, Effect.frames[set][anim].length - 1);
        }
        // With last 3 and speed 1 the ticks run 1, 2, 3, then 4 is clamped back to 3 and true is
        // returned, so the last frame stays shown.
        sprite.tick += sprite.speed;
        if (sprite.tick > last) {
            sprite.tick = last;
            return true;
        }
        return false;
    }
}
