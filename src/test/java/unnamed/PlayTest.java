/*
 * Gives helpers to start a game, build pieces and fill the board, and tests clearing layers, game
 * over, level end, time attack, collisions and turns. The occupied array is the game's live board:
 * 10 layers of 25 cells, index layer * 25 + x + 5 * y, layer 0 on top, so writes into it reach the
 * running game directly. Tests install a known piece as currentPiece, then press LEFT_SOFT to
 * hard-drop it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import org.junit.Test;

public class PlayTest {

    /** Starts a new game of the given type and waits until the level popup has gone and the piece may move. */
    static void newGame(byte gameMode) throws Exception {
        newGame(gameMode, false);
    }

    /**
     * gameMode is set before FIRE on the main menu, so the game that FIRE starts uses it; the
     * waits ensure the piece can move.
     */
    static void newGame(byte gameMode, boolean sound) throws Exception {
        GameHost.startToMenu(true, sound);
        GameHost.set("gameMode", gameMode);
        GameHost.press(GameHost.FIRE);
        GameHost.waitFor("screenState", (byte) 0, 10000);
        GameHost.waitFor("popupTitle", null, 10000);
        // A far-future drop time keeps the timed drop from moving the piece during a test.
        GameHost.set("lastDropTime", Long.MAX_VALUE / 2);
    }

    static Object piece(int kind) throws Exception {
        // The kind is passed as a byte to GameEngine's byte constructor; the resulting object is a
        // piece whose blocks, posX and rotationCount the tests read.
        return GameHost.type("unnamed.GameEngine").getConstructor(byte.class).newInstance((byte) kind);
    }

    static Object act(Object piece, String name, Object... args) throws Exception {
        // Takes the first public method with that name and argument count; the boxed arguments
        // must unbox to its parameter types.
        for (Method m : piece.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(piece, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static int field(Object piece, String name) throws Exception {
        return ((Number) piece.getClass().getField(name).get(piece)).intValue();
    }

    /** Fills a layer (0 top, 9 bottom) but for the cells whose index i = x + 5y the filter leaves out. */
    static void fill(boolean[] cells, int layer, int skipRow) {
        for (int i = 0; i < 25; i++) {
            // A cell stays empty only when its x (i % 5) is not 0 and its row y (i / 5) equals
            // skipRow: skipRow 2 leaves cells 11 to 14 empty, while -1 fills all 25.
            cells[layer * 25 + i] = i % 5 == 0 || i / 5 != skipRow;
        }
    }

    @Test
    public void aHardDroppedPieceClearsTheFullLayerAndTheCubesAboveFall() throws Exception {
        newGame((byte) 0);
        boolean[] cells = (boolean[]) GameHost.get("occupied");
        // Layer 9 misses only x 1 to 4 of row 2, and the single cube at layer 8, cell 0, must fall
        // into layer 9 once that layer clears.
        fill(cells, 9, 2);
        cells[8 * 25] = true;
        GameHost.set("currentPiece", piece(1));
        int layers = (Integer) GameHost.get("layersLeft");
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.waitFor("layersLeft", layers - 1, 5000);
        // 2 points for each of the 9 layers dropped plus 100 for the cleared layer gives 118.
        assertEquals("2 points a layer dropped, 100 a layer cleared", 2 * 9 + 100, GameHost.get("currentScore"));
        for (int i = 1; i < 25; i++) {
            assertFalse(cells[9 * 25 + i]);
        }
        assertTrue(cells[9 * 25]);
        assertFalse(cells[8 * 25]);
    }

    @Test
    public void aNewPieceWithNoRoomEndsTheGame() throws Exception {
        newGame((byte) 0);
        boolean[] cells = (boolean[]) GameHost.get("occupied");
        for (int layer = 1; layer < 10; layer++) {
            // Every layer from 1 to 9 is full but its cell 24, so the dropped piece leaves no room
            // for the next one, and the game shows state 12.
            fill(cells, layer, -1);
            cells[layer * 25 + 24] = false;
        }
        GameHost.set("currentPiece", piece(1));
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.waitFor("screenState", (byte) 12, 10000);
        assertEquals("Game Over", GameHost.get("popupTitle"));
    }

    @Test
    public void theLevelEndsWhenItsLayersAreCleared() throws Exception {
        newGame((byte) 0);
        fill((boolean[]) GameHost.get("occupied"), 9, 2);
        // With one layer left, clearing the single layer finishes the level; the popup title
        // becomes text 13 followed by the level number.
        GameHost.set("layersLeft", 1);
        GameHost.set("currentPiece", piece(1));
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.waitFor("levelNumber", (byte) 2, 10000);
        assertEquals(GameHost.call("getString", (short) 13) + "2", GameHost.get("popupTitle"));
    }

    @Test
    public void timeAttackEndsAfterThreeMinutes() throws Exception {
        newGame((byte) 1);
        // Moving the level start 180000 ms, three minutes, into the past makes the time-attack
        // game end by itself with text 51.
        GameHost.set("levelStartTime", System.currentTimeMillis() - 180000L);
        GameHost.waitFor("screenState", (byte) 12, 10000);
        assertEquals(GameHost.call("getString", (short) 51), GameHost.get("popupText"));
    }

    @Test
    public void movesAndTurnsAreRefusedAtWallsAndCubes() throws Exception {
        GameHost.startToMenu(true, false);
        Object branch = piece(8);
        // The move with (-2, 1) repeats until it is refused, which must leave posX at 0.
        while ((Boolean) act(branch, "move", -2, 1)) {
        }
        assertEquals("the branch stops at the left wall", 0, field(branch, "posX"));
        // Axes 4 and 5 turn opposite ways about y; against the wall exactly one of the two must be
        // refused, and axes 0 and 1 behave the same way against the floor.
        boolean one = (Boolean) act(branch, "rotate", (byte) 4, true);
        assertTrue("one turn about y is free, the other would go through the wall",
            one != (Boolean) act(branch, "rotate", (byte) 5, true));
        Object tee = piece(3);
        assertTrue((Boolean) act(tee, "move", 4, 9));
        assertFalse("the floor stops the fall", (Boolean) act(tee, "move", 4, 1));
        one = (Boolean) act(tee, "rotate", (byte) 0, true);
        assertTrue("one turn about x is free, the other would go through the floor",
            one != (Boolean) act(tee, "rotate", (byte) 1, true));
        Object line = piece(1);
        boolean[] cells = (boolean[]) GameHost.get("occupied");
        // The cube sits at layer 1, x 2, y 2, below the line; the next cube, at layer 0, x 2, y 1,
        // blocks both the turn and the move, so posZ stays 0.
        cells[1 * 25 + 2 * 5 + 2] = true;
        assertFalse("a cube below stops the fall", (Boolean) act(line, "move", 4, 1));
        cells[0 * 25 + 1 * 5 + 2] = true;
        assertFalse("a cube in the way stops the turn", (Boolean) act(line, "rotate", (byte) 2, false));
        assertFalse("a cube in the way stops the move", (Boolean) act(line, "move", -1, 1));
        assertEquals(0, field(line, "posZ"));
    }

    @Test
    public void fourQuarterTurnsAboutAnAxisComeBack() throws Exception {
        GameHost.startToMenu(true, false);
        for (byte axis = 0; axis < 6; axis++) {
            Object piece = piece(8);
            act(piece, "move", 4, 3);
            // The blocks are deep-copied because rotate changes the live rows in place; after four
            // quarter turns about each of the six axes, they must match the copy.
            int[][] start = (int[][]) piece.getClass().getField("blocks").get(piece);
            start = new int[][] {start[0].clone(), start[1].clone(), start[2].clone(), start[3].clone()};
            for (int turn = 0; turn < 4; turn++) {
                assertTrue((Boolean) act(piece, "rotate", axis, false));
            }
            assertArrayEquals(start, (int[][]) piece.getClass().getField("blocks").get(piece));
            assertEquals(4, field(piece, "rotationCount"));
        }
    }
}
