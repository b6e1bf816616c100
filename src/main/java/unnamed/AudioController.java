package unnamed;

/**
 * Plays the game's music and effects through MMAPI.
 */
public final class AudioController {

    public static boolean enabled;
    public static int currentSound = -1;

    public AudioController(String[] names) {
    }

    public final void attach(MenuScreen screen) {
    }

    public static final void play(int index) {
    }

    public static final void stop(int index) {
    }
}
