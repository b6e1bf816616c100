package unnamed;

/**
 * Persistence in RMS (settings, the saved game, high scores) and the texts of config.dat.
 */
public final class Resources {

    public static byte infoByte;
    public static String infoText;
    public static String extraText;
    public static int lineCount;
    public static Object cache;

    public static final void init() {
    }

    public static final void saveSettings() {
    }

    public static final boolean load() {
        return false;
    }

    public static final void load(String name, Object cache) {
    }

    public static final void unload() {
    }

    public static final void update() {
    }

    public static final void clearSavedGame() {
    }

    public static final void saveResult() {
    }

    public static final int rankScore(int score, long time, byte mode, byte set) {
        return -1;
    }

    public static final void saveScore(int score, String name, long time, byte mode, byte set) {
    }

    public static final void resetScores() {
    }

    public static final String getScoreText(byte mode, byte set) {
        return "";
    }

    public static final String getItemName(byte mode, byte set) {
        return "";
    }

    public static final String getItemText(byte mode, byte set) {
        return "";
    }

    public static final String getItemAltText(byte mode, byte set) {
        return "";
    }
}
