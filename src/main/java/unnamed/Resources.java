package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * Persistence in RMS (settings, the saved game, high scores) and the texts of config.dat.
 * Each store holds one record written with a DataOutputStream.
 */
public final class Resources {

    private static final String SETTINGS_STORE = "tt3dset";
    private static final String GAME_STORE = "tt3dgame";
    /** Rows of each high-score table. */
    private static final int ROWS = 5;
    /** Game types (levels, time attack, 20 layers) times piece sets. */
    private static final int TABLES = 3 * 2;

    public static byte infoByte;
    public static String infoText;
    public static String extraText;
    /** Text lines of the high-score box (one per table row). */
    public static int lineCount = ROWS;
    /** The high-score store, open between openScores(name, store) and closeScores(). */
    public static RecordStore scoreRecordStore;

    private static String scoreStoreName;
    private static String[][] names = new String[TABLES][ROWS];
    private static int[][] scores = new int[TABLES][ROWS];
    private static long[][] times = new long[TABLES][ROWS];

    /**
     * Restores the saved settings; without any, the defaults stay and effects go with sound.
     */
    public static final void loadSettings() {
        // Set before reading, so effects stay on when there is no store or the read fails.
        MenuScreen.soundEffectsOn = true;
        try {
            // A read that fails partway keeps the fields already read; the rest keep their current
            // values.
            DataInputStream in = read(SETTINGS_STORE);
            MenuScreen.langFileName = readText(in);
            MenuScreen.langCode = readText(in);
            MenuScreen.gameMode = in.readByte();
            MenuScreen.pieceSet = MenuScreen.pieceSetAtStart = in.readByte();
            MenuScreen.startLevel = in.readByte();
            MenuScreen.soundModeIndex = in.readByte();
            // the sound question at start picks music+effects when this is set, music alone when not
            MenuScreen.soundEffectsOn = in.readByte() != 1;
            MenuScreen.vibrateFlag = in.readBoolean();
            MenuScreen.controlScheme = in.readByte();
            // readFully fills the existing array, so its length must match what was saved, or
            // every later field shifts.
            in.readFully(MenuScreen.customKeyCodes);
            System.arraycopy(MenuScreen.customKeyCodes, 0, MenuScreen.savedCustomKeyCodes, 0, MenuScreen.customKeyCodes.length);
            MenuScreen.hintsEnabled = in.readBoolean();
            MenuScreen.shadowEnabled = in.readBoolean();
            MenuScreen.startBlocksEnabled = in.readBoolean();
            MenuScreen.gridEnabled = in.readBoolean();
        } catch (Exception ex) {
        }
    }

    /**
     * The field order must match loadSettings exactly; a new field goes at the end of both.
     */
    public static final void saveSettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeText(out, MenuScreen.langFileName);
            writeText(out, MenuScreen.langCode);
            out.writeByte(MenuScreen.gameMode);
            out.writeByte(MenuScreen.pieceSet);
            out.writeByte(MenuScreen.startLevel);
            out.writeByte(MenuScreen.soundModeIndex);
            // soundModeIndex must be a valid index into soundModes.
            out.writeByte(MenuScreen.soundModes == null ? -1 : MenuScreen.soundModes[MenuScreen.soundModeIndex]);
            out.writeBoolean(MenuScreen.vibrateFlag);
            out.writeByte(MenuScreen.controlScheme);
            out.write(MenuScreen.customKeyCodes);
            out.writeBoolean(MenuScreen.hintsEnabled);
            out.writeBoolean(MenuScreen.shadowEnabled);
            out.writeBoolean(MenuScreen.startBlocksEnabled);
            out.writeBoolean(MenuScreen.gridEnabled);
            write(SETTINGS_STORE, bytes);
        } catch (Exception ex) {
        }
    }

    /**
     * Restores the saved game (board, score, level, game type, piece set, time, pieces).
     *
     * @return false when there is no saved game to continue
     */
    public static final boolean loadGame() {
        try {
            DataInputStream in = read(GAME_STORE);
            MenuScreen.gameMode = in.readByte();
            MenuScreen.gamePieceSet = in.readByte();
            MenuScreen.levelNumber = in.readByte();
            MenuScreen.currentScore = in.readInt();
            MenuScreen.cubesPlaced = in.readInt();
            MenuScreen.layersLeft = in.readInt();
            MenuScreen.totalTimeMs = in.readLong();
            MenuScreen.elapsedMs = in.readLong();
            if (MenuScreen.occupied == null) {
                // The board is gridWidth * gridHeight * maxDepth booleans, one byte each (5 * 5 *
                // 10 = 250). A change of pit size misreads older saves.
                MenuScreen.occupied = new boolean[MenuScreen.gridWidth * MenuScreen.gridHeight * MenuScreen.maxDepth];
            }
            for (int i = 0; i < MenuScreen.occupied.length; i++) {
                MenuScreen.occupied[i] = in.readBoolean();
            }
            // Only the kind is saved: the piece restarts at its spawn position, unturned. Its
            // constructor may set gameOver, which the line below clears.
            MenuScreen.currentPiece = new GameEngine(in.readByte());
            in.readFully(MenuScreen.nextPieces);
            // The bag length is stored in one byte; a length over 127 reads back negative, the
            // allocation throws, and the load answers false.
            MenuScreen.bag = new byte[in.readByte()];
            in.readFully(MenuScreen.bag);
            MenuScreen.bagSize = in.readByte();
            MenuScreen.lastPicked = in.readByte();
            MenuScreen.lastExtraPiece = in.readByte();
            MenuScreen.gameOver = false;
            return true;
        } catch (Exception ex) {
            // Fields read before the failure stay changed.
            return false;
        }
    }

    /**
     * Opens the high-score store and reads the tables while the assets load.
     */
    public static final void openScores(String name, RecordStore store) {
        scoreStoreName = name;
        try {
            // An open store that is passed in is used as it is; otherwise the store is opened, and
            // created if missing. It stays open until closeScores.
            scoreRecordStore = store == null ? RecordStore.openRecordStore(name, true) : store;
            // A new store has no record 1, so getRecord throws and the tables stay empty (all
            // null).
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(scoreRecordStore.getRecord(1)));
            for (int t = 0; t < TABLES; t++) {
                for (int r = 0; r < ROWS; r++) {
                    names[t][r] = readText(in);
                    scores[t][r] = in.readInt();
                    times[t][r] = in.readLong();
                }
            }
        } catch (Exception ex) {
        }
    }

    public static final void closeScores() {
        try {
            scoreRecordStore.closeRecordStore();
        } catch (Exception ex) {
        }
        // Cleared even when the close failed.
        scoreRecordStore = null;
    }

    /**
     * Saves the running game; called after each landed piece, when the next piece is already in play.
     */
    public static final void saveGame() {
        // A finished game deletes its save instead of writing one.
        if (MenuScreen.gameOver) {
            clearSavedGame();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(MenuScreen.gameMode);
            out.writeByte(MenuScreen.gamePieceSet);
            out.writeByte(MenuScreen.levelNumber);
            out.writeInt(MenuScreen.currentScore);
            out.writeInt(MenuScreen.cubesPlaced);
            out.writeInt(MenuScreen.layersLeft);
            out.writeLong(MenuScreen.totalTimeMs);
            out.writeLong(MenuScreen.elapsedMs);
            // A null board throws here; the exception is caught and nothing is saved.
            for (int i = 0; i < MenuScreen.occupied.length; i++) {
                out.writeBoolean(MenuScreen.occupied[i]);
            }
            out.writeByte(MenuScreen.currentPiece.kind);
            out.write(MenuScreen.nextPieces);
            out.writeByte(MenuScreen.bag.length);
            out.write(MenuScreen.bag);
            out.writeByte(MenuScreen.bagSize);
            out.writeByte(MenuScreen.lastPicked);
            out.writeByte(MenuScreen.lastExtraPiece);
            write(GAME_STORE, bytes);
        } catch (Exception ex) {
        }
    }

    public static final void clearSavedGame() {
        try {
            RecordStore.deleteRecordStore(GAME_STORE);
        } catch (Exception ex) {
        }
    }

    /**
     * A time attack or 20 layers game has ended: there is nothing left to continue.
     */
    public static final void dropFinishedGame() {
        // Same as clearSavedGame.
        clearSavedGame();
    }

    /**
     * Asked once when a game has ended, so the saved game goes as well.
     *
     * @return the row the result takes in its table, or -1 when it does not rank
     */
    public static final int rankScore(int score, long time, byte mode, byte set) {
        clearSavedGame();
        // Table index: modes 0..2 and sets 0..1 give 0..5; mode 2 with set 1 is table 5.
        return rank(mode * 2 + set, score, time, mode);
    }

    public static final void saveScore(int score, String name, long time, byte mode, byte set) {
        int table = mode * 2 + set;
        int row = rank(table, score, time, mode);
        if (row < 0) {
            return;
        }
        // Rows from row down move one place lower; the last row drops out.
        for (int r = ROWS - 1; r > row; r--) {
            names[table][r] = names[table][r - 1];
            scores[table][r] = scores[table][r - 1];
            times[table][r] = times[table][r - 1];
        }
        // An empty name is stored as "-", since a null name marks an empty row.
        names[table][row] = name.length() == 0 ? "-" : name;
        scores[table][row] = score;
        times[table][row] = time;
        writeScores();
    }

    public static final void resetScores() {
        // All-null rows rank and show as empty.
        names = new String[TABLES][ROWS];
        scores = new int[TABLES][ROWS];
        times = new long[TABLES][ROWS];
        writeScores();
    }

    /**
     * The whole table as text, one row a line: "1. NAME 1234".
     */
    public static final String getScoreText(byte mode, byte set) {
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < ROWS; r++) {
            text.append(r + 1).append(". ").append(name(mode * 2 + set, r)).append(' ')
                    .append(value(mode * 2 + set, r, mode == MenuScreen.MODE_TWENTY_LAYERS)).append('\n');
        }
        return text.toString();
    }

    /**
     * The left column of the high-score box: rank and name of each row.
     */
    public static final String getNameColumn(byte mode, byte set) {
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < ROWS; r++) {
            text.append(r + 1).append(". ").append(name(mode * 2 + set, r)).append('\n');
        }
        return text.toString();
    }

    /**
     * The right column shown second: the time of each row (the score for 20 layers).
     */
    public static final String getSecondColumn(byte mode, byte set) {
        return column(mode * 2 + set, mode != MenuScreen.MODE_TWENTY_LAYERS);
    }

    /**
     * The right column shown first: the score of each row (the time for 20 layers).
     */
    public static final String getFirstColumn(byte mode, byte set) {
        return column(mode * 2 + set, mode == MenuScreen.MODE_TWENTY_LAYERS);
    }

    private static String column(int table, boolean showTime) {
        // every line ends with '\n': the last line of right-aligned text is drawn right-aligned only so
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < ROWS; r++) {
            text.append(value(table, r, showTime)).append('\n');
        }
        return text.toString();
    }

    private static String name(int table, int row) {
        return names[table][row] == null ? "-" : names[table][row];
    }

    private static String value(int table, int row, boolean showTime) {
        if (names[table][row] == null) {
            return "-";
        }
        if (showTime) {
            // The flag is true from one hour (3,600,000 ms) upward.
            return MenuScreen.formatTime(times[table][row], times[table][row] >= 3600000L);
        }
        return String.valueOf(scores[table][row]);
    }

    /**
     * Levels and time attack: a higher score ranks first, and a score of 0 does not rank. 20 layers: only a
     * finished run (its clock above 0) ranks, a shorter time first, then a higher score. An equal result never
     * pushes an older entry down.
     */
    private static int rank(int table, int score, long time, byte mode) {
        boolean byTime = mode == MenuScreen.MODE_TWENTY_LAYERS;
        // Example by score: with rows 500, 300 and then empty, a new 300 passes neither row and
        // takes row 2, under the older 300.
        if (byTime ? time <= 0L : score <= 0) {
            return -1;
        }
        for (int r = 0; r < ROWS; r++) {
            // Rows fill from the top, so the first empty row takes any result that has passed the
            // check above.
            if (names[table][r] == null || (byTime ? time < times[table][r]
                    || time == times[table][r] && score > scores[table][r] : score > scores[table][r])) {
                return r;
            }
        }
        return -1;
    }

    private static void writeScores() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int t = 0; t < TABLES; t++) {
                for (int r = 0; r < ROWS; r++) {
                    writeText(out, names[t][r]);
                    out.writeInt(scores[t][r]);
                    out.writeLong(times[t][r]);
                }
            }
            write(scoreStoreName, bytes);
        } catch (Exception ex) {
        }
    }

    private static void writeText(DataOutputStream out, String text) throws Exception {
        // A flag comes before each text so null names survive the round trip; writeUTF cannot take
        // null.
        out.writeBoolean(text != null);
        if (text != null) {
            out.writeUTF(text);
        }
    }

    private static String readText(DataInputStream in) throws Exception {
        return in.readBoolean() ? in.readUTF() : null;
    }

    /**
     * The one record of a store; throws when there is none.
     */
    private static DataInputStream read(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            // getRecord answers a copy, so the stream stays readable after the store is closed.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        } finally {
            store.closeRecordStore();
        }
    }

    private static void write(String name, ByteArrayOutputStream bytes) throws Exception {
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            // Each store holds one record: record ids start at 1, so the first write adds record 1
            // and later writes replace it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
