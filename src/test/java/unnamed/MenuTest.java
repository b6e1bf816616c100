/*
 * Drives the real MIDlet through GameHost, pressing keys and reading MenuScreen fields by
 * reflection, to check the main menu's entries: exit, help, about, the link page, language,
 * options, pausing when the canvas is hidden, and the custom key table. Each test starts with
 * record stores emptied, so it begins from the first-run state. The language test then quits and
 * restarts without emptying them, to see what was stored. Text ids, states and menus are compared
 * as the exact byte and short values the fields hold.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest {

    /**
     * GameHost.jad is static and shared by every test; the Force-Locale test points it at a
     * temporary file, and without this reset the tests after it would start with that JAD.
     */
    @After
    public void projectJad() {
        GameHost.jad = "tetris3d.jad";
    }

    /**
     * The id is passed boxed as a Short; text(1) is read before and after the language change, and
     * its result changes, so it reflects the current language.
     */
    static String text(int id) throws Exception {
        return (String) GameHost.call("getString", (short) id);
    }

    /**
     * getDeclaredMethod finds only methods declared on the canvas's own class, and setAccessible
     * lets a non-public one run; calling hideNotify or showNotify this way acts as if the platform
     * had hidden or shown the canvas.
     */
    static void canvas(String notify) throws Exception {
        Object game = GameHost.type("com.ea.tetris3d.Game").getField("instance").get(null);
        Object canvas = game.getClass().getField("canvas").get(game);
        Method m = canvas.getClass().getDeclaredMethod(notify);
        m.setAccessible(true);
        m.invoke(canvas);
    }

    @Test
    public void exitAsksAndYesEndsTheMidlet() throws Exception {
        GameHost.startToMenu(true, false);
        GameHost.press(GameHost.LEFT_SOFT);
        assertArrayEquals("the quit question", new byte[] {81}, (byte[]) GameHost.get("activeMenu"));
        // RIGHT_SOFT answers the question here, unlike quit(), which uses FIRE; the test reads
        // Game.running straight away instead of waiting for the MIDlet to end.
        GameHost.press(GameHost.RIGHT_SOFT);
        assertFalse(GameHost.type("com.ea.tetris3d.Game").getField("running")
            .getBoolean(GameHost.type("com.ea.tetris3d.Game").getField("instance").get(null)));
    }

    @Test
    public void helpHasThreePagesTurnedWithLeftAndRight() throws Exception {
        GameHost.startToMenu(true, false);
        // select(5) walks the cursor down to the item whose text id is 5 and presses FIRE; the
        // test then expects screenState 8.
        GameHost.select(5);
        assertEquals((byte) 8, GameHost.get("screenState"));
        assertTrue(((Vector) GameHost.get("textLines")).size() > 0);
        // Page one's first line is kept so that the wrap can be seen: after three RIGHT presses
        // that same line must be back.
        String first = ((Vector) GameHost.get("textLines")).elementAt(0).toString();
        GameHost.press(GameHost.RIGHT);
        GameHost.press(GameHost.RIGHT);
        assertEquals((short) 41, GameHost.get("helpPageTitle"));
        GameHost.press(GameHost.RIGHT);
        assertEquals(first, ((Vector) GameHost.get("textLines")).elementAt(0).toString());
        // LEFT from the first page goes back to the page titled 41, so paging wraps in both
        // directions.
        GameHost.press(GameHost.LEFT);
        assertEquals((short) 41, GameHost.get("helpPageTitle"));
        GameHost.press(GameHost.LEFT_SOFT);
        assertEquals((byte) 2, GameHost.get("screenState"));
    }

    @Test
    public void aboutShowsTheVersionOfTheJad() throws Exception {
        GameHost.startToMenu(true, false);
        GameHost.select(4);
        assertEquals((byte) 7, GameHost.get("screenState"));
        // The page must hold text 20 directly followed by "1.0.0", the version string the test
        // expects from the JAD.
        assertTrue(GameHost.get("textLines").toString().contains(text(20) + "1.0.0"));
    }

    @Test
    public void moreGamesHandsTheUrlToThePlatform() throws Exception {
        StringBuffer said = new StringBuffer();
        // The listener is added before the MIDlet starts so no message is missed; the platform
        // request for the URL shows up among these texts.
        Message.addListener((level, title, text, error) -> said.append(text));
        GameHost.startToMenu(true, false);
        GameHost.select(68);
        assertEquals((byte) 9, GameHost.get("screenState"));
        GameHost.press(GameHost.FIRE);
        GameHost.press(GameHost.FIRE);
        // The URL may arrive on another thread, so the test polls for up to 5 seconds before
        // failing with everything that was said.
        long end = System.currentTimeMillis() + 5000;
        while (said.indexOf("http://localhost:8080/") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(said.toString(), said.indexOf("http://localhost:8080/") >= 0);
        // Two Back presses are needed to get from the link screen to the main menu, state 2.
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.press(GameHost.LEFT_SOFT);
        assertEquals("Back returns", (byte) 2, GameHost.get("screenState"));
    }

    @Test
    public void theLanguageChangesAtOnceAndIsKept() throws Exception {
        GameHost.startToMenu(true, false);
        String english = text(1);
        GameHost.select(11);
        GameHost.select(103);
        // The submenu lists items 0 and 1; DOWN and FIRE choose the second, which sets langCode to
        // "de".
        assertArrayEquals(new byte[] {0, 1}, (byte[]) GameHost.get("activeMenu"));
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.FIRE);
        assertEquals("de", GameHost.get("langCode"));
        assertNotEquals(english, text(1));
        String german = text(1);
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.press(GameHost.LEFT_SOFT);
        // The restart keeps the record stores, so the German text after it can only come from what
        // was stored.
        GameHost.quit();
        GameHost.startToMenu(false, false);
        assertEquals(german, text(1));
    }

    @Test
    public void theLanguageListComesFirstWhenTheJadAsksForIt() throws Exception {
        File jad = File.createTempFile("menu", ".jad");
        try (FileWriter out = new FileWriter(jad)) {
            // Only MIDlet-Version and Force-Locale are written; the version stays 1.0.0, as in the
            // other tests.
            out.write("MIDlet-Version: 1.0.0\nForce-Locale: menu\n");
        }
        GameHost.jad = jad.getPath();
        // start is used instead of startToMenu because with Force-Locale set to menu the language
        // list, state 14, comes before the sound question.
        GameHost.start(true);
        GameHost.waitFor("screenState", (byte) 14, 10000);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.FIRE);
        GameHost.waitFor("startupStep", GameHost.get("startupSoundStep"), 20000);
        assertEquals("de", GameHost.get("langCode"));
    }

    @Test
    public void hidingTheGamePausesItAndContinueResumesTheSameGame() throws Exception {
        PlayTest.newGame((byte) 0);
        Object piece = GameHost.get("currentPiece");
        // Hiding the canvas during play switches to state 2; after showNotify the first item is
        // text id 2, and FIRE must return to state 0.
        canvas("hideNotify");
        assertEquals((byte) 2, GameHost.get("screenState"));
        canvas("showNotify");
        assertEquals("the pause menu offers Continue", (byte) 2, ((byte[]) GameHost.get("activeMenu"))[0]);
        GameHost.press(GameHost.FIRE);
        assertEquals((byte) 0, GameHost.get("screenState"));
        // assertSame checks identity: the game resumes with the very piece object it had, not a
        // new one.
        assertSame(piece, GameHost.get("currentPiece"));
    }

    @Test
    public void optionsTakeEffectInTheNextGame() throws Exception {
        GameHost.startToMenu(true, false);
        GameHost.select(11);
        GameHost.select(76);
        GameHost.press(GameHost.RIGHT);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.RIGHT);
        // RIGHT, DOWN, RIGHT change the first two option rows; the new game must then start at
        // level 2 with start blocks in the well.
        assertTrue("start blocks", (Boolean) GameHost.get("startBlocksEnabled"));
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.select(1);
        GameHost.waitFor("screenState", (byte) 0, 10000);
        assertEquals((byte) 2, GameHost.get("levelNumber"));
        // Counting the set cells of the live board shows whether start blocks were placed.
        boolean[] cells = (boolean[]) GameHost.get("occupied");
        int cubes = 0;
        for (int i = 0; i < cells.length; i++) {
            cubes += cells[i] ? 1 : 0;
        }
        assertTrue("the well starts with blocks", cubes > 0);
    }

    /** Options, Controls: the custom scheme and its key table. */
    static void keyTable() throws Exception {
        GameHost.startToMenu(true, false);
        GameHost.select(11);
        GameHost.select(46);
        // RIGHT is pressed until the scheme is 2; FIRE then opens the key table, which the test
        // identifies by menuState 5.
        while ((Byte) GameHost.get("controlScheme") != 2) {
            GameHost.press(GameHost.RIGHT);
        }
        GameHost.press(GameHost.FIRE);
        assertEquals((byte) 5, GameHost.get("menuState"));
    }

    @Test
    public void leavingTheKeyTableWithAnUnboundActionWarnsAndUndoes() throws Exception {
        keyTable();
        // The copy is needed because customKeyCodes is the live array the game changes in place;
        // without it, the final comparison would compare the array with itself.
        byte[] keys = ((byte[]) GameHost.get("customKeyCodes")).clone();
        // In the key table, a digit binds the highlighted action, index 0, to that key; the action
        // at index 7 that held '9' gets 32, which the message calls unbound.
        GameHost.press('9');
        assertEquals("move left is on 9", (byte) '9', ((byte[]) GameHost.get("customKeyCodes"))[0]);
        assertEquals("the turn that was on 9 is unbound", (byte) 32, ((byte[]) GameHost.get("customKeyCodes"))[7]);
        // Leaving with an unbound action shows state 6 with text 95; RIGHT_SOFT there restores the
        // whole table to the saved copy.
        GameHost.press(GameHost.LEFT_SOFT);
        assertEquals((byte) 6, GameHost.get("screenState"));
        assertEquals(text(95), GameHost.get("pageText"));
        GameHost.press(GameHost.RIGHT_SOFT);
        assertArrayEquals(keys, (byte[]) GameHost.get("customKeyCodes"));
    }

    @Test
    public void aRedefinedKeyMovesThePiece() throws Exception {
        keyTable();
        GameHost.press('9');
        // Seven DOWN presses move the highlight to index 7, the action that lost '9', and '4'
        // binds it.
        for (int i = 0; i < 7; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press('4');
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.press(GameHost.LEFT_SOFT);
        GameHost.select(1);
        GameHost.waitFor("screenState", (byte) 0, 10000);
        GameHost.waitFor("popupTitle", null, 10000);
        // As in PlayTest.newGame, the last drop time is pushed far ahead so the timed drop does
        // not move the piece while keys are tested.
        GameHost.set("lastDropTime", Long.MAX_VALUE / 2);
        Object piece = GameHost.get("currentPiece");
        int x = PlayTest.field(piece, "posX");
        GameHost.press('9');
        // '9' now moves the piece one column left, and '4' turns it once.
        assertEquals(x - 1, PlayTest.field(piece, "posX"));
        GameHost.press('4');
        assertEquals("4 now turns the piece", 1, PlayTest.field(piece, "rotationCount"));
    }
}
