package unnamed;

import com.ea.tetris3d.Game;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MenuScreen {

    public static boolean drawEnabled = true;
    public static boolean redrawAll = false;
    public static boolean active = false;
    public static short level = 1;
    public static short cellScaleX = 11;
    public static short cellScaleXWide = 11;
    public static long frameDelayMs = 100L;
    public static long nextEventDelayMs = 500L;
    public static byte MODE_IDLE = 0;
    public static byte MODE_PLAY = 1;
    public static byte MODE_LOCKED = 2;
    public static byte currentState = MODE_IDLE;
    public static boolean stateChanged = false;
    public static int[] tempValues;
    public static long countdownEnd;
    public static boolean busy = false;
    public static boolean mirrorText = false;
    public static byte currentMode = 11;
    public static byte fadeStart = 5;
    public static boolean paused = false;
    public boolean dirty = false;
    public static boolean pendingReset = false;
    public static int pendingResetValue;
    public static boolean busy2 = false;
    public static long holdTime;
    public static Stage loader;
    public boolean loaderStarted = false;
    private static int clipX, clipY, clipWidth, clipHeight, barHeight;
    private static long lastFrameTime = 0L;
    private static long lastCheckTime = 0L;
    private static long lastDrawTime = 0L;
    public static Random random = new Random(System.currentTimeMillis());
    private static short frameBudgetMs;
    private static int[] checkIntervals;
    public static boolean finished;
    public final byte codes[] = { 1, 5, 4, 3, 11, 68 }, keysShort[] = { 1, 5, 4, 3, 11 };
    public byte activeKeys[] = codes;
    public byte keysAltFull[] = { 2, 1, 5, 4, 3, 11, 68 };
    public byte keysAltShort[] = { 2, 1, 5, 4, 3, 11 };
    public byte activeAltKeys[] = keysAltFull;
    public byte submenu[];
    public byte modeMenuExtended[] = { 50, 37, 76, 78, 12, 105, 46, 19, 45, 103, 96 };
    public byte modeMenuA[] = { 50, 37, 76, 78, 12, 105, 46, 19, 45, 96 };
    public byte modeMenuB[] = { 50, 37, 76, 12, 105, 46, 19, 45, 103, 96 };
    public byte modeMenuC[] = { 50, 37, 76, 12, 105, 46, 19, 45, 96 };
    public byte loadingMenu[] = { 81 };
    public byte confirmMenu[] = { 97 };
    public byte confirmQuitMenu[] = { 99 };
    public byte keyMarker[] = { 98 };
    public byte keyTableUpper[] = { 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94 };
    public boolean selectionActive = false;
    public byte activeKeys2[];
    public byte keyTableBuffer[];
    public byte keyStep = 0;
    public static byte navDirection;
    public static byte keyCodes[] = { 52, 54,
        50, 56,
        49, 51,
        55, 57,
        42, 35,
        53, 48 };
    public static char charLabels[] = { '4', '6',
        '2', '8',
        '1', '3',
        '7', '9',
        '*', '#',
        '5', '0' };
    public static byte keyCodes2[] = { 52, 54,
        50, 56,
        49, 51,
        55, 57,
        42, 35,
        53, 48 };
    public static byte keyCodesB[] = { 52, 54,
        50, 56,
        49, 51,
        55, 57,
        42, 35,
        53, 48 };
    public static byte keyIndex = 0;
    public static final int[] gradientColors = { 3424335, 7570584, 16777215, 7570584, 3424335 };
    public static int highlightColor = gradientColors[2];
    public static int textColor = gradientColors[1];
    public static int foregroundColor = 16777215;
    public static int backgroundColor = 665940;
    public static int scrollOffset;
    public static int scrollLimit;
    public static byte menuIndex;
    public static short menuTimer;
    public static byte menuTop;
    public static byte menuCount;
    private Image menuMarker;
    public int borderSize = 4;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxColor = 3165594;
    public int boxHeight;
    public int boxSpacing;
    public int boxPadding = 2;
    public int boxOffset = 0;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;
    public int lineHeight;
    private Image boxImage;
    public byte prevSubState = 0;
    private static byte configFlag;
    private static short configScale;
    public static boolean paused2 = false;
    public static byte selectedIndex = 0;
    public static byte[] blankCodes = { -1, -1, -1, -1, -1, -1 };
    public static boolean blinkOn = true;
    public static byte blinkTimer = 0;
    public static byte[] levelTable = {
        5, 1, 2,
        10, 2, 2,
        15, 2, 2,
        20, 2, 2,
        25, 3, 2,
        30, 3, 1,
        35, 3, 1,
        40, 4, 1,
        45, 4, 1,
        50, 4, 1,
        55, 5, 1,
        60, 5, 1,
        65, 5, 1,
        70, 6, 1,
        75, 6, 1,
    };
    public static byte phase = 0;
    public byte cursorIndex = 0;
    public byte lastCursorIndex = 0;
    public byte idleCount = 0;
    public byte currentRow = 0;
    public byte level2 = 0;
    public static boolean firstLoad = true;
    public static String forcedLocale;
    public static boolean finished2 = false;
    public static byte screenState = 0;
    public static byte configVersion;
    private boolean hasError;
    public static byte introIndex = 1;
    public static byte speedLevel = 1;
    public static byte[] colorSchemes = { 11, 7 };
    public static byte[] tileOrder = { 11, 10, 8, 9, 7, 3, 4, 1, 2, 5, 6 };
    public static byte[] groupBounds = { 1, 4, 5, 11 };
    public static byte[] bonusTable = { 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7 };
    public static byte defaultColorScheme = 1;
    public static byte colorScheme = 1;
    private byte cursorRow = 0;
    private byte cursorCol = 0;
    private boolean animating;
    private long blinkTime;
    public static int lastKey;
    public static long lastKeyTime;
    public static int moveCount;
    public static int moveLimit = 3;
    public static boolean shadowsEnabled = true;
    public static boolean ghostEnabled = false;
    public static boolean hintsEnabled = true;
    public static byte modeNormal = 0;
    public static byte modeOne = 1;
    public static byte modeTwo = 2;
    public static byte modeThree = 3;
    public static byte gameMode = modeNormal;
    public static boolean modeFinished = false;
    public static long deadline;
    public static final int[] colorsA = { 15204568, 10432767, 4075775, 2471397, 1152564, 3338309, 8438784, 15395328,
        16737792, 13369344 };
    public static final int[] colorsB = { 5767256, 4921725, 2366848, 20823, 472603, 942861, 4021760, 7302400, 6895630,
        7537926 };
    private long blinkPeriod = 500L;
    private long blinkStart;
    public static int currentScore = 0;
    public static int cursorY2 = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static int lastWidth;
    private static int lastHeight;
    public static int animMode;
    public static int pressedKey;
    public static boolean soundFlagA = true;
    public static int volumeLevel;
    public static boolean soundFlagB = true;
    public static int lockCounter = 0;
    public String inputText;
    private short dialogTimeout;
    public static String playerName;
    public static String bottomLabel;
    public static long lastLabelTime;
    public static byte labelStep = 1;
    public static short bonusCounter = 0;
    public static short bonusLimit = 0;
    public static short scoreStep = 0;
    public static boolean scoreAnimating = false;
    private static boolean canQuit = false;
    public static int startInterval = 500;
    public static long dropInterval;
    public static int blockWidth;
    public static int blockHeight;
    public static int maxInterval = 1000;
    public static int baseScore;
    public static int offsetY;
    public static int footerY;
    public static int gridCols = 5;
    public static int gridRows = 5;
    public static int maxDepth = 10;
    public static int boardCols = gridCols;
    public static int boardRows = gridRows;
    public static int boardDepth = maxDepth;
    public static int cellWidth;
    public static int cellHeight;
    public static long cellMicroX;
    public static long cellMicroY;
    public static int halfWidth;
    public static int halfHeight;
    public static boolean[] occupied;
    public static boolean[] visited;
    public static GameEngine currentLevel;
    public static byte[] levelStars = { -1, -1, -1, -1 };
    public static Image backBuffer;
    public static Image backBuffer2;
    public Image[] abcImages;
    public static short abcCount = 0;
    public static short logoCount = 0;
    public static Graphics backGraphics;
    public static Graphics backGraphics2;
    public static String version = "1.0.21";
    public static String[] strings;
    public static String[] languageList;
    public static String langFileName;
    public static String langCode;
    public static Image bottomBanner;
    public static Image splashImage;
    public static Image numberImage1;
    public static Image blinkFont;
    public static Image leftImage;
    public static Image meterImage;
    public static Image arrowImage;
    public static Image logoImage;
    private Image cachedRowImage = null;
    private Image[] cachedRowImages = null;
    public int panelWidth;
    public int panelHeight;
    public int meterX;
    public int meterY;
    public int panelLeftWidth;
    public int panelInnerX;
    public int panelEndX;
    public static Image panelRight;
    public static Image boardImage;
    public static Image timerImage;
    public static Image[] blockImages;
    public static Image[] blockIconImages;
    public static Image infoImage;
    public static Image[] arrowImages;
    public static Image introBackground;
    public static Image introFrame;
    public static int spacing = 4;
    public static byte animNone = 0;
    public static byte animStart = 1;
    public static byte animRun = 2;
    public static byte animEnd = 3;
    public static byte[] speedSteps = { 3, 3, 2, 2, 1, 1, 1, 0, 0, 0 };
    public static Piece[] pieces;
    public static Block[] blocks;
    public static Piece[] nextPieces;
    private boolean alternate;
    public static boolean boardChanged;
    private static int[] rowValues;
    private static short[] rowOffsets;
    public static boolean introPlaying = false;
    public static byte introFrameIndex = 0;
    public static short introStep = 1;
    private static int introSpeed = 2;
    public static long originBackTimeMs;
    public static long elapsedMs;
    private static long pauseStart;
    public static int tickCount;
    public static long scaleX = 0L;
    public static long scaleY = 0L;
    public static long fineOffsetX = 0L;
    public static long fineOffsetY = 0L;
    public static long fineOffsetZ = 0L;
    public static long fineScaleZ = 0L;
    public static long[] scaleTable = null;
    public static int layerStride = 0;
    public static long timeLimitMs = 180000L;
    public static byte alignLeft = 0;
    public static byte alignTop = 1;
    public static byte alignMiddle = 2;
    public static byte alignBottom = 3;
    public static byte effectDuration = 5;
    public static byte alignEnd = 6;
    public static int soundIndex;
    public static String[] musicAndSfxNames = { "Tetris3D_-_Music_Theme_Korobeiniki", "Tetris3D_-_Music_InGame_Kalinka_Fast",
        "Tetris3D_-_Music_InGame_Kalinka_Slow", "Tetris3D_-_SFX_Clear1X", "Tetris3D_-_SFX_Clear2X",
        "Tetris3D_-_SFX_Clear3X", "Tetris3D_-_SFX_Tetris", "Tetris3D_-_SFX_Lock", "Tetris3D_-_SFX_GameStart",
        "Tetris3D_-_SFX_GameOver", "Tetris3D_-_SFX_LevelUp", "Tetris3D_-_SFX_Win" };
    /**
     * Per sound entry; -1 marks an entry that is not available.
     */
    public static byte[] loadedFlags;
    public static short musicTrack = -1;
    public static final byte[] soundLengths = { 22, 22, 22, 6, 7, 8, 9, 5, 11, 15, 10, 16 };
    public static final byte[] soundTypes = { 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    public AudioController renderer;
    public static boolean sfxEnabled;
    private static boolean soundInitDone;
    public static byte soundModeIndex;
    public static byte[] soundModes;
    public static boolean musicMissing;
    public static boolean sfxMissing;
    public static boolean soundPaused;
    public boolean soundChanged = false;
    public static short leftImageWidthUnits;
    public static short rightImageWidthUnits;
    public static short leftImageHeightUnits;
    public static short rightImageHeightUnits;
    public static int leftWidth;
    public static int leftHeight;
    public Game game;
    public DisplaySize canvas;
    public MoreGamesMenu audio;
    public static short headerHeight;
    public static byte[] animData;
    public static byte animIndex;
    public static byte animLength;
    public static byte animTarget;
    public long holdStartTime = -1L;
    public long actionDelayMs = 500L;
    public long lastRepeatMs = -1L;
    public long repeatIntervalMs = 500L;
    private static int overlayLight;
    private static int overlayDark;
    private Vector lines;
    public int lineCount;
    public int lineOffset = 0;
    public boolean wrapped;
    public int scrollPos = 0;
    public int scrollMax = 0;
    public static boolean firstFrame;
    public static short[] animX;
    public static short[] animY;
    public static short[] animFrames;
    public static short[][] animSequences;
    public static short[] animDelays;
    public static short[] animFlags;
    public static byte languageCount;
    public static String[] langNames;

    static {
        byte[] defaults = { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
        soundInitDone = false;
        musicMissing = false;
        sfxMissing = false;
        soundPaused = false;
        headerHeight = 0;
        animTarget = -1;
        overlayLight = -1442840576;
        overlayDark = -301989888;
        firstFrame = true;
    }

    /**
     * Returns the position of the given mode in soundModes, or 0 if it is not there.
     */
    public static final byte indexOfSoundMode(byte mode) {
        for (byte i = 0; i < soundModes.length; i++) {
            if (soundModes[i] == mode) {
                return i;
            }
        }
        return 0;
    }

    public static final void applySoundMode() {
        if (soundModes[soundModeIndex] == 0) {
            AudioController.enabled = false;
            sfxEnabled = false;
            AudioController.stop(0);
            return;
        }
        AudioController.enabled = true;
        if (soundModes[soundModeIndex] == 2) {
            sfxEnabled = true;
            return;
        }
        if (soundModes[soundModeIndex] == 3 && sfxMissing || soundModes[soundModeIndex] == 1) {
            sfxEnabled = false;
            return;
        }
        sfxEnabled = true;
    }

    /**
     * Offers separate music and effect modes only when both kinds of sound are available.
     */
    public static final void buildSoundModes() {
        if (loadedFlags[1] == -1 || loadedFlags[2] == -1) {
            musicMissing = true;
        }
        for (int i = 3; i < loadedFlags.length; i++) {
            if (loadedFlags[i] != -1) {
                sfxMissing = false;
                break;
            }
            sfxMissing = true;
        }
        if (!musicMissing && !sfxMissing) {
            soundModes = new byte[] { 0, 1, 2 };
            return;
        }
        soundModes = new byte[] { 0, 3 };
    }

    public static final void playSound(int index) {
        AudioController.play(index);
    }

    public static final void selectMusicTrack() {
        if (moveCount <= moveLimit) {
            musicTrack = 1;
            return;
        }
        musicTrack = 2;
    }

    public MenuScreen(Game g, DisplaySize canvas) {
        this.canvas = canvas;
        this.game = g;
        try {
            String auto = "auto", menu = "menu";
            GameInfo.init();
            String appLangFile = langFileName;
            forcedLocale = ((MIDlet) g).getAppProperty("Force-Locale");
            System.out.println("forcelocale " + forcedLocale);
            if (forcedLocale != null) {
                forcedLocale = forcedLocale.trim();
            }
            if (forcedLocale != null) {
                forcedLocale = forcedLocale.toLowerCase();
            }
            System.out.println("forcelocale " + forcedLocale);
            if (System.getProperty("microedition.locale").length() > 2) {
                Game.language = System.getProperty("microedition.locale").substring(0, 2).toLowerCase();
                Game.country = System.getProperty("microedition.locale").substring(
                    System.getProperty("microedition.locale").length() - 2,
                    System.getProperty("microedition.locale").length()).toLowerCase();
            } else {
                Game.language = System.getProperty("microedition.locale").toLowerCase();
            }
            if (forcedLocale == null || forcedLocale.length() == 0
                || forcedLocale.length() >= 4 && forcedLocale.substring(0, 4).equals(auto)) {
                loadLanguages();
                loadLanguageStrings("language.dat");
                if (languageCount == 1) {
                    loadStrings("lang_" + langNames[0] + ".dat");
                    langFileName = "lang_" + langNames[0] + ".dat";
                    langCode = langNames[0];
                } else {
                    if (!ResourceLoader.exists(langFileName)) {
                        if (ResourceLoader.exists("lang_" + Game.language + ".dat")) {
                            loadStrings("lang_" + Game.language + ".dat");
                            langFileName = "lang_" + Game.language + ".dat";
                            langCode = Game.language;
                        } else if (ResourceLoader.exists("lang_" + Game.language + "-" + Game.country + ".dat")) {
                            loadStrings("lang_" + Game.language + "-" + Game.country + ".dat");
                            langFileName = "lang_" + Game.language + "-" + Game.country + ".dat";
                            langCode = Game.language + "-" + Game.country;
                        } else if (forcedLocale != null && forcedLocale.length() > 5 && ResourceLoader.exists("lang_" + forcedLocale.substring(5) + ".dat")) {
                            loadStrings("lang_" + forcedLocale.substring(5) + ".dat");
                            langFileName = "lang_" + forcedLocale.substring(5) + ".dat";
                            langCode = forcedLocale.substring(5);
                        } else {
                            screenState = 14;
                        }
                    } else {
                        loadStrings(langFileName);
                        loadLanguages();
                        loadLanguageStrings("language.dat");
                    }
                }
            } else if (forcedLocale.equals(menu)) {
                if (appLangFile == null) {
                    loadLanguages();
                    loadLanguageStrings("language.dat");
                    screenState = 14;
                } else {
                    loadStrings(appLangFile);
                }
            } else {
                System.out.println("forcelocale " + forcedLocale + " " + menu);
                forcedLocale = forcedLocale.substring(0, 2).toLowerCase(); // in case of country code
                if (appLangFile != null) {
                    loadStrings(appLangFile);
                    langFileName = appLangFile;
                } else {
                    if (!ResourceLoader.exists("lang_" + forcedLocale + ".dat")) {
                        if (ResourceLoader.exists("lang_" + Game.language + ".dat")) {
                            loadStrings("lang_" + Game.language + ".dat");
                            langFileName = "lang_" + Game.language + ".dat";
                            langCode = Game.language;
                        } else if (ResourceLoader.exists("lang_" + Game.language + "-" + Game.country + ".dat")) {
                            loadStrings("lang_" + Game.language + "-" + Game.country + ".dat");
                            langFileName = "lang_" + Game.language + "-" + Game.country + ".dat";
                            langCode = Game.language + "-" + Game.country;
                        } else {
                            if (appLangFile != null) {
                                loadStrings(appLangFile);
                            } else {
                                loadLanguages();
                                loadLanguageStrings("language.dat");
                                screenState = 14;
                            }
                        }
                    } else {
                        langFileName = "lang_" + forcedLocale + ".dat";
                        loadStrings(langFileName);
                        langCode = forcedLocale;
                    }
                }
            }
        } catch (Exception ex) {
        }
        active = true;
        MenuScreen.frameBudgetMs = 40;
        screenWidth = DisplaySize.width;
        screenHeight = DisplaySize.height;
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        loadedFlags = new byte[musicAndSfxNames.length];
        renderer = new AudioController(musicAndSfxNames);
        try {
            while (ResourceLoader.exists("abc" + (abcCount + 1) + ".png")) {
                abcCount++;
            }
            while (ResourceLoader.exists("logo" + (logoCount + 1) + ".png")) {
                logoCount++;
            }
            loadLanguages();
            loadLanguageStrings("language.dat");
            loadFontData();
            loadConfig();
            loadSound();
            introPlaying = ResourceLoader.exists("animconfig.dat");
            if (introPlaying) {
                loadAnimConfig();
            }
        } catch (Exception ex4) {
        }
        paused = true;
        if (screenState != 14) {
            screenState = 13;
        }
        audio = new MoreGamesMenu(this);
        currentRow = 0;
        barHeight = 4;
        setClipRect(0, screenHeight - barHeight, screenWidth, barHeight);
        Preloader.start();
        updateState();
    }

    /**
     * Returns whether the cell at a given position is occupied.
     *
     * @param x Cell x
     * @param y Cell y
     * @param z Cell z
     * @return Whether the cell is occupied
     */
    public static final boolean getCell(int x, int y, int z) {
        return occupied[x + y * gridCols + z * layerStride];
    }

    /**
     * Sets the occupancy of the cell at a given position.
     *
     * @param x Cell x
     * @param y Cell y
     * @param z Cell z
     * @param v Whether the cell should be occupied
     */
    public static final void setCell(int x, int y, int z, boolean v) {
        occupied[x + y * gridCols + z * layerStride] = v;
    }

    /**
     * Moves every layer from just below the given layer down to the ground
     * layer up by one layer.
     *
     * @param z Upper position layer
     * @param ground Bottom layer
     */
    public static final synchronized void shiftLayers(int z, int ground) {
        int layerWidth = gridCols * gridRows;
        for (int dz = z; dz > ground; dz--) {
            System.arraycopy(occupied, (dz - 1) * layerWidth, occupied, dz * layerWidth, layerWidth);
        }
    }

    /**
     * Resets all cells to free and the counters and timers to their initial values.
     */
    public final void resetBoard() {
        buildBag();
        if (occupied != null) {
            for (int i = 0; i < occupied.length; i++) {
                occupied[i] = false;
            }
        } else {
            occupied = new boolean[gridCols * gridRows * maxDepth];
        }
        if (visited != null) {
            for (int i = 0; i < visited.length; i++) {
                visited[i] = false;
            }
        } else {
            visited = new boolean[gridCols * gridRows * maxDepth];
        }
        moveCount = maxDepth;
        lastCheckTime = System.currentTimeMillis();
        alternate = false;
        MenuScreen.elapsedMs = 0L;
        MenuScreen.originBackTimeMs = 0L;
        blinkStart = 0L;
    }

    /**
     * Computes the cell sizes and the fixed-point scale and offset values of the board.
     */
    public final void computeLayout() {
        cellWidth = blockWidth / boardCols;
        cellHeight = blockHeight / boardRows;
        MenuScreen.cellMicroX = MathUtil.min(boardCols * 1000000L, 2000000L);
        MenuScreen.cellMicroY = MathUtil.min(boardRows * 1000000L, 2000000L);
        halfWidth = blockWidth / 2;
        halfHeight = blockHeight / 2;
        MenuScreen.dropInterval = MathUtil.max(
            MathUtil.min(startInterval * 1000000L, maxInterval * 1000000L),
            MathUtil.min(1000000L, maxDepth * 1000000L));
        MenuScreen.scaleTable = new long[maxDepth + 1];
        for (int i = 0; i < maxDepth + 1; i++) {
            MenuScreen.scaleTable[i] = MathUtil.max(dropInterval, i * 1000000L);
        }
        MenuScreen.scaleX = cellWidth * 1000000L;
        MenuScreen.scaleY = cellHeight * 1000000L;
        MenuScreen.fineOffsetX = halfWidth * 1000000L;
        MenuScreen.fineOffsetY = halfHeight * 1000000L;
        MenuScreen.layerStride = gridCols * gridRows;
    }

    public static final void drawAligned(Graphics g, Image img, int code, int set,
        int x, int y, byte align) {
        try {
            short w = Piece.getMetric(code, set, 2);
            short h = Piece.getMetric(code, set, 3);
            int outW = x;
            int outH = y;
            if (align == alignLeft) {
                outW -= (w >> 1);
                outH -= (h >> 1);
            } else if (align == effectDuration) {
            } else if (align == alignEnd) {
                outW -= w;
            }
            int clipX = outW;
            int clipY = outH;
            g.setClip(outW, outH, w, h);
            g.drawImage(img, clipX - Piece.getMetric(code, set, 0),
                clipY - Piece.getMetric(code, set, 1), 20);
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception ex) {
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }
}
