/*
 * Drives the game through GameHost, which reads, writes and calls members by name, to check its
 * audio: the menu theme and the sound option, the effect for a cleared layer, and how a sound that
 * cannot be made shrinks the list of sound modes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SoundTest {

    static Object sound(String name) throws Exception {
        return GameHost.get("unnamed.AudioController", name);
    }

    @Test
    public void soundOnPlaysTheMenuThemeAndTheOptionSwitchesItOff() throws Exception {
        GameHost.startToMenu(true, true);
        assertEquals(0, sound("currentSound"));
        for (int i = 0; i < 4; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press(GameHost.FIRE);
        for (int i = 0; i < 4; i++) {
            GameHost.press(GameHost.DOWN);
        }
        // Row 4 of the menu opened by FIRE holds id 12, the sound option, so the two LEFT presses
        // that follow change that option's value.
        assertEquals("the sound option", (byte) 12, ((byte[]) GameHost.get("activeMenu"))[4]);
        GameHost.press(GameHost.LEFT);
        GameHost.press(GameHost.LEFT);
        assertEquals(-1, sound("currentSound"));
        assertFalse((Boolean) sound("enabled"));
    }

    @Test
    public void aLayerClearPlaysItsEffect() throws Exception {
        PlayTest.newGame((byte) 0, true);
        PlayTest.fill((boolean[]) GameHost.get("occupied"), 9, 2);
        GameHost.set("currentPiece", PlayTest.piece(1));
        GameHost.press(GameHost.LEFT_SOFT);
        // Waiting up to 5000 ms for the score to reach 118 lets the dropped piece land and clear
        // its layer before the sound is read.
        GameHost.waitFor("currentScore", 118, 5000);
        assertEquals(3, sound("currentSound"));
    }

    @Test
    public void aSoundThatCannotBeMadeIsMarkedMissingAndTheModesAdapt() throws Exception {
        GameHost.startToMenu(true, false);
        assertArrayEquals(new byte[] {0, 1, 2}, (byte[]) GameHost.get("soundModes"));
        String[] names = ((String[]) GameHost.get("musicAndSfxNames")).clone();
        names[1] = "no such tune";
        // The flags start all zero, so no sound is marked missing until markMissingSounds runs.
        GameHost.set("loadedFlags", new byte[names.length]);
        Object controller = GameHost.type("unnamed.AudioController").getConstructor(String[].class)
            .newInstance((Object) names);
        // The MenuScreen argument is null, so this test needs markMissingSounds to accept null.
        controller.getClass().getMethod("markMissingSounds", GameHost.type("unnamed.MenuScreen"))
            .invoke(controller, (Object) null);
        GameHost.call("buildSoundModes");
        assertEquals(-1, ((byte[]) GameHost.get("loadedFlags"))[1]);
        assertEquals(0, ((byte[]) GameHost.get("loadedFlags"))[0]);
        // With tune 1 flagged -1, the three modes 0, 1 and 2 shrink to 0 and 3.
        assertArrayEquals("off / on", new byte[] {0, 3}, (byte[]) GameHost.get("soundModes"));
    }
}
