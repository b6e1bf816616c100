package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The falling piece in the 5x5x10 pit.
 */
public final class GameEngine {

    public static final byte OFFSET_X_MINUS = 1;
    public static final byte OFFSET_X_MINUS_Z_PLUS = 2;
    public static final byte OFFSET_Z_PLUS = 3;
    public static final byte OFFSET_Y_PLUS_Z_PLUS = 4;
    public static final byte OFFSET_X_MINUS_Y_PLUS_Z_PLUS = 5;
    public static final byte OFFSET_X_MINUS_Y_PLUS = 6;
    public static final byte OFFSET_Y_PLUS = 7;
    public static byte finishedState = 1;

    public int posX;
    public int posY;
    public int posZ;
    public int rotationCount;
    public byte type;
    public byte subtype;
    public byte variant;
    public byte state;
    public int[][] blocks = new int[0][];

    public GameEngine(byte kind) {
    }

    public final boolean move(int dir, int steps) {
        return move(dir, steps, false);
    }

    public final boolean move(int dir, int steps, boolean testOnly) {
        return false;
    }

    public final boolean rotate(byte axis, boolean testOnly) {
        return false;
    }

    public final void land() {
    }

    public final void paint(Graphics g) {
    }

    public final int getFirstRow() {
        return 0;
    }

    public final int getLastRow() {
        return 0;
    }
}
