/*
 * Checks that a first start with the sound question answered ends on the full main menu, in
 * English, with a working cursor.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startAnswersTheSoundQuestionAndShowsTheMainMenu() throws Exception {
        GameHost.startToMenu(true, false);
        assertArrayEquals((byte[]) GameHost.get("mainMenuFull"), (byte[]) GameHost.get("activeMenu"));
        assertEquals("New Game", GameHost.call("getString", (short) 1));
        GameHost.press(GameHost.DOWN);
        assertEquals((byte) 1, GameHost.get("cursorIndex"));
    }
}
