/*
 * Checks what the game keeps between runs and how high-score tables rank: name entry after a
 * ranking score, continuing a game that was left, kept settings, resetting scores, and rank order
 * with ties. Resources' static methods are called reflectively through the MIDlet's class loader,
 * with arguments boxed to the exact primitive types the calls use.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PersistenceTest {

    /**
     * The first public method with a matching name and argument count is invoked as static.
     * Reflective invoke only unboxes and widens, hence the (byte) and long casts at the call
     * sites.
     */
    static Object resources(String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : GameHost.type("unnamed.Resources").getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * This is the table for game mode 0 and piece set 0, the one the direct saveScore calls below
     * write to.
     */
    static String table() throws Exception {
        return (String) resources("getScoreText", (byte) 0, (byte) 0);
    }

    @Test
    public void aScoreThatRanksAsksForANameAndShowsInItsTable() throws Exception {
        PlayTest.newGame((byte) 0);
        boolean[] cells = (boolean[]) GameHost.get("occupied");
        // Layers 1 to 9 are filled except cell 24, as in the game-over test, so the hard drop ends
        // the game with a score of 700.
        for (int layer = 1; layer < 10; layer++) {
            PlayTest.fill(cells, layer, -1);
            cells[layer * 25 + 24] = false;
        }
        GameHost.set("currentScore", 700);
        GameHost.set("currentPiece", PlayTest.piece(1));
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.waitFor("screenState", (byte) 10, 15000);
        // Three key presses enter the name that the assertion expects as JAM; FIRE then shows the
        // table, state 5.
        GameHost.press('5');
        GameHost.press('2');
        GameHost.press('6');
        GameHost.press(GameHost.FIRE);
        GameHost.waitFor("screenState", (byte) 5, 5000);
        // The table is read for the mode and piece set that the score screen shows, not a fixed
        // one.
        String table = (String) resources("getScoreText", GameHost.get("scoresGameMode"), GameHost.get("scoresPieceSet"));
        assertTrue(table, table.startsWith("1. JAM 700\n"));
    }

    @Test
    public void aGameLeftAndRestartedIsContinued() throws Exception {
        PlayTest.newGame((byte) 0);
        GameHost.set("currentPiece", PlayTest.piece(1));
        GameHost.press(GameHost.LEFT_SOFT);
        // 18 is 2 points for each of the 9 layers the hard-dropped piece fell; the board is copied
        // because the array is live.
        GameHost.waitFor("currentScore", 18, 5000);
        boolean[] board = ((boolean[]) GameHost.get("occupied")).clone();
        GameHost.press(GameHost.RIGHT_SOFT);
        GameHost.waitFor("screenState", (byte) 2, 5000);
        GameHost.quit();
        GameHost.startToMenu(false, false);
        // After the restart, the first item must be text id 2, and it restores the same score and
        // cells.
        assertEquals("Continue comes first", (byte) 2, ((byte[]) GameHost.get("activeMenu"))[0]);
        GameHost.press(GameHost.FIRE);
        GameHost.waitFor("screenState", (byte) 0, 10000);
        assertEquals(18, GameHost.get("currentScore"));
        assertArrayEquals(board, (boolean[]) GameHost.get("occupied"));
    }

    @Test
    public void aChangedSettingIsBackAfterARestart() throws Exception {
        GameHost.startToMenu(true, false);
        // Four DOWN presses and FIRE open Options, whose first item is text id 50; RIGHT there
        // changes gameMode from 0 to 1.
        for (int i = 0; i < 4; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press(GameHost.FIRE);
        assertEquals("Options opens on the game type", (byte) 50, ((byte[]) GameHost.get("activeMenu"))[0]);
        GameHost.press(GameHost.RIGHT);
        assertEquals((byte) 1, GameHost.get("gameMode"));
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.quit();
        GameHost.startToMenu(false, false);
        assertEquals((byte) 1, GameHost.get("gameMode"));
    }

    @Test
    public void resetScoresAsksAndEmptiesTheTables() throws Exception {
        GameHost.startToMenu(true, false);
        resources("saveScore", 300, "ANN", 0L, (byte) 0, (byte) 0);
        for (int i = 0; i < 4; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press(GameHost.FIRE);
        // Ten more DOWN presses reach the item that clears scores; the first FIRE only asks, and
        // ANN is still listed until the second.
        for (int i = 0; i < 10; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press(GameHost.FIRE);
        assertTrue("it asks first", table().contains("ANN"));
        GameHost.press(GameHost.FIRE);
        assertFalse(table().contains("ANN"));
    }

    @Test
    public void scoresRankHighestFirstAndATieGoesBelow() throws Exception {
        GameHost.startToMenu(true, false);
        // Ranks are 0-based, while the table text numbers rows from 1; -1 means no place.
        assertEquals("a score of 0 does not rank", -1, resources("rankScore", 0, 0L, (byte) 0, (byte) 0));
        for (int score = 100; score <= 500; score += 100) {
            resources("saveScore", score, "P" + score, 0L, (byte) 0, (byte) 0);
        }
        assertTrue(table(), table().startsWith("1. P500 500\n2. P400 400\n"));
        assertEquals(1, resources("rankScore", 450, 0L, (byte) 0, (byte) 0));
        // 300 ties the third row, index 2, and ranks below it at 3; 100 ties the lowest of the
        // five saved scores and gets no place.
        assertEquals(3, resources("rankScore", 300, 0L, (byte) 0, (byte) 0));
        assertEquals("too low for a full table", -1, resources("rankScore", 100, 0L, (byte) 0, (byte) 0));
        assertEquals("the other piece set has its own table", 0, resources("rankScore", 100, 0L, (byte) 0, (byte) 1));
    }
}
