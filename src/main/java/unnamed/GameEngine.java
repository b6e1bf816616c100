package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The falling piece in the 5x5x10 pit: unit cubes around a reference cube at (posX, posY, posZ), where z = 0 is
 * the top layer. Kinds 1..7 are the flat tetrominoes (I, O, T, L, J, S, Z), kinds 8..11 the 3D pieces (branch,
 * right screw, left screw, and a square with a cube beneath one corner).
 */
public final class GameEngine {

    public static final byte OFFSET_X_MINUS = 1;
    public static final byte OFFSET_X_MINUS_Z_PLUS = 2;
    public static final byte OFFSET_Z_PLUS = 3;
    public static final byte OFFSET_Y_PLUS_Z_PLUS = 4;
    public static final byte OFFSET_X_MINUS_Y_PLUS_Z_PLUS = 5;
    public static final byte OFFSET_X_MINUS_Y_PLUS = 6;
    public static final byte OFFSET_Y_PLUS = 7;
    /** The state of a piece that was hard-dropped: it takes no more moves or turns. */
    public static byte finishedState = 1;

    /** Cube offsets (x, y, z) from the reference cube, per kind 1..11. */
    private static final byte[][][] SHAPES = {
        null,
        // 1 I
        { { -1, 0, 0 }, { 0, 0, 0 }, { 1, 0, 0 }, { 2, 0, 0 } },
        // 2 O: centred on the reference cube's top-left corner
        { { -1, -1, 0 }, { 0, -1, 0 }, { -1, 0, 0 }, { 0, 0, 0 } },
        // 3 T
        { { -1, 0, 0 }, { 0, 0, 0 }, { 1, 0, 0 }, { 0, -1, 0 } },
        // 4 L
        { { -1, 0, 0 }, { 0, 0, 0 }, { 1, 0, 0 }, { 1, -1, 0 } },
        // 5 J
        { { -1, 0, 0 }, { 0, 0, 0 }, { 1, 0, 0 }, { -1, -1, 0 } },
        // 6 S
        { { -1, 0, 0 }, { 0, 0, 0 }, { 0, -1, 0 }, { 1, -1, 0 } },
        // 7 Z
        { { -1, -1, 0 }, { 0, -1, 0 }, { 0, 0, 0 }, { 1, 0, 0 } },
        // 8 branch: three arms along x, y and down from one cube
        { { 0, 0, 0 }, { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } },
        // 9 right screw
        { { -1, 0, 0 }, { 0, 0, 0 }, { 0, 1, 0 }, { 0, 1, 1 } },
        // 10 left screw (the mirror image of 9)
        { { 1, 0, 0 }, { 0, 0, 0 }, { 0, 1, 0 }, { 0, 1, 1 } },
        // 11 a 2x2 square with one cube beneath a corner
        { { -1, -1, 0 }, { 0, -1, 0 }, { -1, 0, 0 }, { 0, 0, 0 }, { 0, 0, 1 } } };

    // drawCubes modes: the piece, the shadow's dark tops, the shadow's outline; the outline colour
    private static final int PIECE = 0;
    private static final int SHADOW = 1;
    private static final int OUTLINE = 2;
    private static final int GHOST = 0xC0C0C0;

    public byte kind;
    public int posX;
    public int posY;
    public int posZ;
    /** Quarter turns made by this piece. */
    public int rotationCount;
    /**
     * Where the piece's centre lies (within a quarter cell): 1 = on the x grid line, 2 = on the y grid line through
     * the reference cube's top-left corner; with 3 (and filledColumns 3 or 15) the turn arrow is drawn on that corner.
     */
    public byte centreOnGridLines;
    /** The columns around (posX, posY) that the piece fills: 1 = its own, 2 = left, 4 = above, 8 = above-left. */
    public byte filledColumns;
    /**
     * One of the OFFSET_* constants (or 0), for the turn arrow: the column and layer that hold the piece's centre,
     * and the row below the centre's, as addTurnArrow draws the arrow half a cell up from this cell.
     */
    public byte arrowCellOffset;
    public byte state;
    /** The cubes: offsets (x, y, z) from the reference cube. */
    public int[][] blocks;

    /** Whether the last move or turn that took place was a turn (a twist when the piece then lands). */
    private boolean turnedLast;

    public GameEngine(byte kind) {
        this.kind = kind;
        byte[][] shape = SHAPES[kind];
        blocks = new int[shape.length][];
        for (int i = 0; i < shape.length; i++) {
            blocks[i] = new int[] { shape[i][0], shape[i][1], shape[i][2] };
        }
        // the reference cube in the middle column, the top cubes in the top layer
        posX = MenuScreen.gridWidth / 2;
        posY = MenuScreen.gridHeight / 2;
        // posZ is minus the smallest z offset, so the highest cube lands in layer 0. For kind 8
        // that gives posZ 0, with its lowest cube in layer 1.
        posZ = -min(blocks, 2);
        updateCentre();
        // The piece is still built when it does not fit; the caller must check gameOver.
        if (!fits(blocks, posX, posY, posZ)) {
            // no room for a new piece: the game is over
            MenuScreen.gameOver = true;
        }
    }

    public final boolean move(int dir, int steps) {
        return move(dir, steps, false);
    }

    /**
     * Moves the piece by steps cells: dir -2/2 along x, -1/1 along y, 4 one layer down. Answers false, and leaves
     * the piece where it is, when a wall, the floor or a landed cube is in the way; testOnly only tests.
     */
    public final boolean move(int dir, int steps, boolean testOnly) {
        if (state == finishedState) {
            return false;
        }
        int dx = 0;
        int dy = 0;
        int dz = 0;
        if (dir == -2 || dir == 2) {
            // The shift keeps the sign: -2 >> 1 is -1 and 2 >> 1 is 1.
            dx = dir >> 1;
        } else if (dir == -1 || dir == 1) {
            dy = dir;
        } else if (dir == 4) {
            dz = 1;
        } else {
            return false;
        }
        int[][] cubes = blocks;
        // Every cell along the way is tested, so a move of several cells cannot pass through a
        // cube or a wall. With steps 0 or less nothing is tested or moved, and the answer is true.
        for (int i = 1; i <= steps; i++) {
            if (!fits(cubes, posX + i * dx, posY + i * dy, posZ + i * dz)) {
                return false;
            }
        }
        if (!testOnly && steps > 0) {
            posX += steps * dx;
            posY += steps * dy;
            posZ += steps * dz;
            // Any real move clears the turn flag, so a twist needs the turn to be the last action
            // before landing.
            turnedLast = false;
        }
        return true;
    }

    /**
     * Turns the piece a quarter turn about its reference cube: axis 0/1 about x (the top tips up/down on the
     * screen), 2/3 about z (anticlockwise/clockwise on the screen), 4/5 about y (the top tips left/right). A piece
     * turned up through the top of the pit is pushed down into it. Refused when a wall, the floor or a landed cube
     * is in the way; testOnly only tests.
     */
    public final boolean rotate(byte axis, boolean testOnly) {
        if (state == finishedState) {
            return false;
        }
        int[][] cubes = blocks;
        int[][] turned = new int[cubes.length][];
        for (int i = 0; i < cubes.length; i++) {
            int x = cubes[i][0];
            int y = cubes[i][1];
            int z = cubes[i][2];
            switch (axis) {
            case 0:
                // Example for axis 0: the offset (0, 1, 0) becomes (0, 0, -1), so a cube one row
                // down goes one layer up.
                turned[i] = new int[] { x, z, -y };
                break;
            case 1:
                turned[i] = new int[] { x, -z, y };
                break;
            case 2:
                turned[i] = new int[] { y, -x, z };
                break;
            case 3:
                turned[i] = new int[] { -y, x, z };
                break;
            case 4:
                turned[i] = new int[] { z, y, -x };
                break;
            default:
                turned[i] = new int[] { -z, y, x };
                break;
            }
        }
        int z = posZ;
        int top = z + min(turned, 2);
        // Only the top of the pit is corrected. With top -1, z grows by 1; nothing pushes a piece
        // off the floor or away from a wall.
        if (top < 0) {
            z -= top;
        }
        if (!fits(turned, posX, posY, z)) {
            return false;
        }
        if (!testOnly) {
            posZ = z;
            blocks = turned;
            rotationCount++;
            turnedLast = true;
            // updateCentre reads blocks, so it has to run after blocks is replaced.
            updateCentre();
        }
        return true;
    }

    /**
     * Writes the cubes into the pit. A piece whose last move was a turn and that lands wedged (at most one of its
     * four sideways moves free) earns the twist bonus.
     */
    public final void land() {
        if (turnedLast) {
            // Tested at the landing position: each of the four one-cell sideways shifts that would
            // not fit counts once.
            int blocked = 0;
            if (!fits(blocks, posX - 1, posY, posZ)) {
                blocked++;
            }
            if (!fits(blocks, posX + 1, posY, posZ)) {
                blocked++;
            }
            if (!fits(blocks, posX, posY - 1, posZ)) {
                blocked++;
            }
            if (!fits(blocks, posX, posY + 1, posZ)) {
                blocked++;
            }
            if (blocked >= 3) {
                MenuScreen.twistPending = true;
            }
        }
        int[][] cubes = blocks;
        for (int i = 0; i < cubes.length; i++) {
            int x = posX + cubes[i][0];
            int y = posY + cubes[i][1];
            int z = posZ + cubes[i][2];
            // fits keeps a moving piece inside the pit, so this only guards the array; a cube
            // outside is not written.
            if (inside(x, y, z)) {
                MenuScreen.setCell(x, y, z, true);
            }
        }
    }

    /**
     * Draws the piece in the pit in the board's perspective, each cube in its layer's colours. With option 45 on,
     * also draws its landing shadow: dark tops under the piece, and a dotted outline over it (seen from above, the
     * piece mostly hides the cells it will land on).
     */
    public final void paint(Graphics g) {
        int[][] cubes = blocks;
        int x = posX;
        int y = posY;
        int z = posZ;
        // A failed draw is swallowed; the stroke and the clip below are reset in any case.
        try {
            int drop = 0;
            if (MenuScreen.shadowEnabled) {
                drop = dropDistance(cubes, x, y, z);
            }
            // drop is 0 when the shadow is off or the piece already rests, and then no shadow is
            // drawn.
            if (drop > 0) {
                // Dark tops go first so the piece covers them; the dotted outline goes last so it
                // shows through the piece.
                drawCubes(g, cubes, x, y, z + drop, SHADOW);
            }
            drawCubes(g, cubes, x, y, z, PIECE);
            if (drop > 0) {
                g.setStrokeStyle(Graphics.DOTTED);
                drawCubes(g, cubes, x, y, z + drop, OUTLINE);
            }
        } catch (Exception ex) {
        }
        g.setStrokeStyle(Graphics.SOLID);
        g.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
    }

    /** The piece's top layer. */
    public final int getTopLayer() {
        return posZ + min(blocks, 2);
    }

    /** The piece's bottom layer. */
    public final int getBottomLayer() {
        return posZ + max(blocks, 2);
    }

    // Layers the piece can fall from (x, y, z), from each column's landing depth.
    private static int dropDistance(int[][] cubes, int x, int y, int z) {
        // Begins at the pit depth so the first real distance found is smaller.
        int drop = MenuScreen.maxDepth;
        for (int i = 0; i < cubes.length; i++) {
            int cx = x + cubes[i][0];
            int cy = y + cubes[i][1];
            int cz = z + cubes[i][2];
            int depth = MenuScreen.findDropDepth(cx, cy);
            if (depth < cz) {
                // a landed cube above this one (the piece slid under an overhang): look down from the cube
                depth = cz;
                while (depth + 1 < MenuScreen.maxDepth && !MenuScreen.getCell(cx, cy, depth + 1)) {
                    depth++;
                }
            }
            // The smallest distance over all cubes wins, as the piece stops when its first cube
            // meets something.
            if (depth - cz < drop) {
                drop = depth - cz;
            }
        }
        // Negative distances count as 0.
        return drop < 0 ? 0 : drop;
    }

    // Draws the cubes deepest layer first: in each layer the side faces that face the middle of the pit, then the
    // top faces. PIECE fills them in the layer's colours, SHADOW fills the tops dark, OUTLINE only outlines.
    private static void drawCubes(Graphics g, int[][] cubes, int x, int y, int z, int mode) {
        int first = min(cubes, 2);
        int last = max(cubes, 2);
        // Deepest layer first, so nearer layers draw over deeper ones.
        for (int layer = last; layer >= first; layer--) {
            // The colour index falls as the depth rises: layer 0 uses index 9 and layer 9 uses
            // index 0. Depths past 9 stay at 0, and above 0 stay at 9.
            int colour = 9 - (z + layer);
            if (colour < 0) {
                colour = 0;
            } else if (colour > 9) {
                colour = 9;
            }
            int light = MenuScreen.layerLightColors[colour];
            int dark = MenuScreen.layerDarkColors[colour];
            // Pass 0 draws the layer's side faces and pass 1 its tops, so the tops cover the
            // sides.
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < cubes.length; i++) {
                    int[] c = cubes[i];
                    if (c[2] != layer) {
                        continue;
                    }
                    int cx = x + c[0];
                    int cy = y + c[1];
                    int cz = z + c[2];
                    int[] a = MenuScreen.toScreenPosition(cx, cy, cz);
                    int[] b = MenuScreen.toScreenPosition(cx + 1, cy + 1, cz);
                    if (pass == 0) {
                        if (mode == SHADOW) {
                            continue;
                        }
                        int[] p = MenuScreen.toScreenPosition(cx, cy, cz + 1);
                        int[] q = MenuScreen.toScreenPosition(cx + 1, cy + 1, cz + 1);
                        // Fill -1 makes face draw the outline alone.
                        int fill = mode == PIECE ? dark : -1;
                        int line = mode == PIECE ? light : GHOST;
                        // Only sides that face the middle of the pit and have no neighbouring cube
                        // of the piece are drawn. With gridWidth 5, columns 3 and 4 draw their
                        // left face, columns 0 and 1 their right face, and column 2 neither.
                        if (2 * cx > MenuScreen.gridWidth && !has(cubes, c[0] - 1, c[1], c[2])) {
                            face(g, a[0], a[1], a[0], b[1], p[0], q[1], p[0], p[1], fill, line);
                        }
                        if (2 * (cx + 1) < MenuScreen.gridWidth && !has(cubes, c[0] + 1, c[1], c[2])) {
                            face(g, b[0], a[1], b[0], b[1], q[0], q[1], q[0], p[1], fill, line);
                        }
                        if (2 * cy > MenuScreen.gridHeight && !has(cubes, c[0], c[1] - 1, c[2])) {
                            face(g, a[0], a[1], b[0], a[1], q[0], p[1], p[0], p[1], fill, line);
                        }
                        if (2 * (cy + 1) < MenuScreen.gridHeight && !has(cubes, c[0], c[1] + 1, c[2])) {
                            face(g, a[0], b[1], b[0], b[1], q[0], q[1], p[0], q[1], fill, line);
                        }
                    } else if (!has(cubes, c[0], c[1], c[2] - 1)) {
                        if (mode != OUTLINE) {
                            g.setColor(mode == PIECE ? light : dark);
                            g.fillRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
                        }
                        g.setColor(mode == PIECE ? 0xFFFFFF : GHOST);
                        // drawRect covers w + 1 pixels, so the -1 keeps the outline on the filled
                        // area.
                        g.drawRect(a[0], a[1], b[0] - a[0] - 1, b[1] - a[1] - 1);
                    }
                }
            }
        }
    }

    // A side face: the quadrilateral (x1,y1)..(x4,y4), filled (unless fill is -1) and outlined.
    private static void face(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int fill,
        int line) {
        if (fill != -1) {
            g.setColor(fill);
            // Two triangles make the quadrilateral, since lcdui has no polygon fill.
            g.fillTriangle(x1, y1, x2, y2, x3, y3);
            g.fillTriangle(x1, y1, x3, y3, x4, y4);
        }
        g.setColor(line);
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x2, y2, x3, y3);
        g.drawLine(x3, y3, x4, y4);
        g.drawLine(x4, y4, x1, y1);
    }

    // Works out arrowCellOffset, centreOnGridLines and filledColumns from where the cubes' centre lies off the reference cube.
    private void updateCentre() {
        int[][] cubes = blocks;
        int n = cubes.length;
        // sums of the cube centres in half cells from the reference cube's top-left near corner
        int sx = 0;
        int sy = 0;
        int sz = 0;
        int columns = 0;
        for (int i = 0; i < n; i++) {
            sx += 2 * cubes[i][0] + 1;
            sy += 2 * cubes[i][1] + 1;
            sz += 2 * cubes[i][2] + 1;
            // Only the four columns around the reference cube's top-left corner set bits; cubes
            // elsewhere add none.
            if (cubes[i][0] == 0 && cubes[i][1] == 0) {
                columns |= 1;
            } else if (cubes[i][0] == -1 && cubes[i][1] == 0) {
                columns |= 2;
            } else if (cubes[i][0] == 0 && cubes[i][1] == -1) {
                columns |= 4;
            } else if (cubes[i][0] == -1 && cubes[i][1] == -1) {
                columns |= 8;
            }
        }
        boolean left = sx < 0;
        boolean down = sy > 0;
        // Deep means the centre lies at least one cell below the reference cube's top. Flat pieces
        // give sz = n, so they are never deep; kind 11 gives 7 < 10.
        boolean deep = sz >= 2 * n;
        if (left) {
            arrowCellOffset = down ? (deep ? OFFSET_X_MINUS_Y_PLUS_Z_PLUS : OFFSET_X_MINUS_Y_PLUS)
                : (deep ? OFFSET_X_MINUS_Z_PLUS : OFFSET_X_MINUS);
        } else {
            arrowCellOffset = down ? (deep ? OFFSET_Y_PLUS_Z_PLUS : OFFSET_Y_PLUS) : (deep ? OFFSET_Z_PLUS : 0);
        }
        // within a quarter cell of the grid line: |s / 2n| < 1/4
        centreOnGridLines = 0;
        // Example: the O piece gives sx = sy = 0, so it is on both lines (3). Its four columns set
        // 15.
        if (2 * Math.abs(sx) < n) {
            centreOnGridLines |= 1;
        }
        if (2 * Math.abs(sy) < n) {
            centreOnGridLines |= 2;
        }
        filledColumns = (byte) columns;
    }

    private static boolean fits(int[][] cubes, int x, int y, int z) {
        for (int i = 0; i < cubes.length; i++) {
            int cx = x + cubes[i][0];
            int cy = y + cubes[i][1];
            int cz = z + cubes[i][2];
            // inside is tested first, so getCell never gets coordinates outside the pit.
            if (!inside(cx, cy, cz) || MenuScreen.getCell(cx, cy, cz)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inside(int x, int y, int z) {
        // Layers run from 0 at the top to maxDepth - 1 at the floor.
        return x >= 0 && x < MenuScreen.gridWidth && y >= 0 && y < MenuScreen.gridHeight && z >= 0
            && z < MenuScreen.maxDepth;
    }

    private static boolean has(int[][] cubes, int x, int y, int z) {
        for (int i = 0; i < cubes.length; i++) {
            if (cubes[i][0] == x && cubes[i][1] == y && cubes[i][2] == z) {
                return true;
            }
        }
        return false;
    }

    private static int min(int[][] cubes, int axis) {
        // An empty cube list would answer MAX_VALUE; every shape in SHAPES has cubes.
        int m = Integer.MAX_VALUE;
        for (int i = 0; i < cubes.length; i++) {
            if (cubes[i][axis] < m) {
                m = cubes[i][axis];
            }
        }
        return m;
    }

    private static int max(int[][] cubes, int axis) {
        int m = Integer.MIN_VALUE;
        for (int i = 0; i < cubes.length; i++) {
            if (cubes[i][axis] > m) {
                m = cubes[i][axis];
            }
        }
        return m;
    }
}
