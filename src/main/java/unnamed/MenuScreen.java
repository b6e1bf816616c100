package unnamed;

import com.ea.tetris3d.Game;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    public static boolean shadowEnabled = true;
    public static boolean undoKeysOffered = false;
    public static boolean translucentBoxes = false;
    public static short pieceIconRows = 1;
    public static short pieceIconColumns = 11;
    public static short digitCells = 11;
    public static long softDropIntervalMs = 100L;
    public static long nextEventDelayMs = 500L;
    public static byte CONTROLS_HOLD = 0;
    public static byte CONTROLS_SWITCH = 1;
    public static byte CONTROLS_CUSTOM = 2;
    public static byte controlScheme = CONTROLS_HOLD;
    public static boolean rotateMode = false;
    public static int[] logoBackgroundColors;
    public static long countdownEnd;
    public static boolean hardDropPending = false;
    public static boolean swapSoftKeys = false;
    public static byte startupSoundStep = 11;
    public static byte startupLoadStep = 5;
    public static boolean started = false;
    public boolean keyUp = false;
    public static boolean keyPressPending = false;
    public static int pendingKeyCode;
    public static boolean softDropping = false;
    public static long nextSoftDropTime;
    public static LoaderThread loader;
    public boolean loaderStarted = false;
    private static int loadingBarX, loadingBarY, loadingBarWidth, loadingBarHeight, barHeight;
    private static long lastFrameTime = 0L;
    private static long lastDropTime = 0L;
    private static long pauseTime = 0L;
    public static Random random = new Random(System.currentTimeMillis());
    private static short frameBudgetMs;
    private static int[] dropDelaysMs;
    public static boolean gameOver;
    public final byte mainMenuFull[] = { 1, 5, 4, 3, 11, 68 }, mainMenuNoMoreGames[] = { 1, 5, 4, 3, 11 };
    public byte mainMenu[] = mainMenuFull;
    public byte pauseMenuFull[] = { 2, 1, 5, 4, 3, 11, 68 };
    public byte pauseMenuNoMoreGames[] = { 2, 1, 5, 4, 3, 11 };
    public byte pauseMenu[] = pauseMenuFull;
    public byte optionsMenu[];
    public byte optionsLevelsLanguage[] = { 50, 37, 76, 78, 12, 105, 46, 19, 45, 103, 96 };
    public byte optionsLevels[] = { 50, 37, 76, 78, 12, 105, 46, 19, 45, 96 };
    public byte optionsLanguage[] = { 50, 37, 76, 12, 105, 46, 19, 45, 103, 96 };
    public byte optionsBasic[] = { 50, 37, 76, 12, 105, 46, 19, 45, 96 };
    public byte quitConfirmMenu[] = { 81 };
    public byte resetScoresConfirmMenu[] = { 97 };
    public byte newGameConfirmMenu[] = { 99 };
    public byte endGameConfirmMenu[] = { 98 };
    public byte customKeysMenu[] = { 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94 };
    public boolean keyCaptureActive = false;
    public byte activeMenu[];
    public byte previousMenu[];
    public byte menuState = 0;
    public static byte navDirection;
    public static byte defaultKeyCodes[] = { Canvas.KEY_NUM4, Canvas.KEY_NUM6,
        Canvas.KEY_NUM2, Canvas.KEY_NUM8,
        Canvas.KEY_NUM1, Canvas.KEY_NUM3,
        Canvas.KEY_NUM7, Canvas.KEY_NUM9,
        Canvas.KEY_STAR, Canvas.KEY_POUND,
        Canvas.KEY_NUM5, Canvas.KEY_NUM0 };
    public static char charLabels[] = { '4', '6',
        '2', '8',
        '1', '3',
        '7', '9',
        '*', '#',
        '5', '0' };
    public static byte customKeyCodes[] = { Canvas.KEY_NUM4, Canvas.KEY_NUM6,
        Canvas.KEY_NUM2, Canvas.KEY_NUM8,
        Canvas.KEY_NUM1, Canvas.KEY_NUM3,
        Canvas.KEY_NUM7, Canvas.KEY_NUM9,
        Canvas.KEY_STAR, Canvas.KEY_POUND,
        Canvas.KEY_NUM5, Canvas.KEY_NUM0 };
    public static byte savedCustomKeyCodes[] = { Canvas.KEY_NUM4, Canvas.KEY_NUM6,
        Canvas.KEY_NUM2, Canvas.KEY_NUM8,
        Canvas.KEY_NUM1, Canvas.KEY_NUM3,
        Canvas.KEY_NUM7, Canvas.KEY_NUM9,
        Canvas.KEY_STAR, Canvas.KEY_POUND,
        Canvas.KEY_NUM5, Canvas.KEY_NUM0 };
    public static byte keyIndex = 0;
    public static final int[] gradientColors = { 3424335, 7570584, 16777215, 7570584, 3424335 };
    public static int highlightColor = gradientColors[2];
    public static int textColor = gradientColors[1];
    public static int outlineColor = 16777215;
    public static int backgroundColor = 665940;
    public static int textMarginX;
    public static int textTitleY;
    public static byte textBoxLines;
    public static short wrapWidth;
    public static byte sparkleOffsetX;
    public static byte sparkleOffsetY;
    private Image menuSheet;
    public int padding = 4;
    public int boxX;
    public int boxWidth;
    public int boxHeight;
    public int boxColor = 3165594;
    public int boxTextWidth;
    public int boxTextX;
    public int labelOffsetY = 2;
    public int extraSpacing = 0;
    public int rowWidth;
    public int selectedRowWidth;
    public int rowHeight;
    public int selectedRowHeight;
    public int rowX;
    private Image boxTile;
    public byte previousMenuState = 0;
    private static byte menuRows;
    private static short menuTop;
    public static boolean hardDropped = false;
    public static byte nameCursor = 0;
    public static byte[] nameGlyphs = { -1, -1, -1, -1, -1, -1 };
    public static boolean blinkOn = true;
    public static byte blinkTimer = 0;
    public static byte[] levelLayout = {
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
    public static byte gamePieceSet = 0;
    public byte cursorIndex = 0;
    public byte lastCursorIndex = 0;
    public byte menuScroll = 0;
    public byte startupStep = 0;
    public byte logoIndex = 0;
    public static boolean firstLoad = true;
    public static String forcedLocale;
    public static boolean framePainted = false;
    public static byte screenState = 0;
    public static byte levelCount;
    private boolean hasError;
    public static byte levelNumber = 1;
    public static byte startLevel = 1;
    public static byte[] pieceSetSizes = { 11, 7 };
    public static byte[] pieceOrder = { 11, 10, 8, 9, 7, 3, 4, 1, 2, 5, 6 };
    public static byte[] pieceSetBounds = { 1, 4, 5, 11 };
    public static byte[] extraPieces = { 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7 };
    public static byte pieceSetAtStart = 1;
    public static byte pieceSet = 1;
    private byte scoresGameMode = 0;
    private byte scoresPieceSet = 0;
    private boolean firstColumnShown;
    private long columnSwitchTime;
    public static int lastKeyCode;
    public static long lastKeyTime;
    public static int stackTop;
    public static int fastMusicLayer = 3;
    public static boolean gridEnabled = true;
    public static boolean startBlocksEnabled = false;
    public static boolean hintsEnabled = true;
    public static byte MODE_LEVELS = 0;
    public static byte MODE_TIME_ATTACK = 1;
    public static byte MODE_TWENTY_LAYERS = 2;
    public static byte MODE_COUNT = 3;
    public static byte gameMode = MODE_LEVELS;
    public static boolean roundOver = false;
    public static long roundOverTime;
    public static final int[] layerLightColors = { 15204568, 10432767, 4075775, 2471397, 1152564, 3338309, 8438784, 15395328,
        16737792, 13369344 };
    public static final int[] layerDarkColors = { 5767256, 4921725, 2366848, 20823, 472603, 942861, 4021760, 7302400, 6895630,
        7537926 };
    private long blinkPeriod = 500L;
    private long blinkStart;
    public static int currentScore = 0;
    public static int cubesPlaced = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static int textPageStart;
    private static int textPageEnd;
    public static int heldKey;
    public static int firstHeldKey;
    public static boolean firstKeySlotFree = true;
    public static int secondHeldKey;
    public static boolean secondKeySlotFree = true;
    public static int heldKeyCount = 0;
    public String pageText;
    private short helpPageTitle;
    public static String popupTitle;
    public static String popupText;
    public static long lastLabelTime;
    public static byte popupDuration = 1;
    public static short popupScrollX = 0;
    public static short popupTextOffsetY = 0;
    public static short popupHoldTicks = 0;
    public static boolean popupSparklePending = false;
    private static boolean canQuit = false;
    public static int pitBottomScale = 500;
    public static long layerScaleStep;
    public static int pitWidth;
    public static int pitHeight;
    public static int pitTopScale = 1000;
    public static int pitX;
    public static int pitY;
    public static int footerY;
    public static int gridWidth = 5;
    public static int gridHeight = 5;
    public static int maxDepth = 10;
    public static int boardCols = gridWidth;
    public static int boardRows = gridHeight;
    public static int boardDepth = maxDepth;
    public static int cellWidth;
    public static int cellHeight;
    public static long cellMicroX;
    public static long cellMicroY;
    public static int halfWidth;
    public static int halfHeight;
    public static boolean[] occupied;
    public static boolean[] visited;
    public static GameEngine currentPiece;
    public static byte[] nextPieces = { -1, -1, -1, -1 };
    public static Image backBuffer;
    public static Image backgroundImage;
    public Image[] abcImages;
    public static short abcCount = 0;
    public static short logoCount = 0;
    public static Graphics backGraphics;
    public static Graphics backgroundGraphics;
    public static String version = "1.0.21";
    public static String[] strings;
    public static String[] languageList;
    public static String langFileName;
    public static String langCode;
    public static Image titlePicture;
    public static Image splashImage;
    public static Image numberImage1;
    public static Image scoreFlashDigits;
    public static Image laterPiecesImage;
    public static Image nextPieceImage;
    public static Image arrowImage;
    public static Image menuBackground;
    private Image cachedRowImage = null;
    private Image[] cachedRowImages = new Image[3];
    public int pitImageWidth;
    public int pitImageHeight;
    public int hudWidth;
    public int hudHeight;
    public int panelLeftWidth;
    public int panelInnerX;
    public int panelEndX;
    public static Image panelRight;
    public static Image gaugeImage;
    public static Image timerImage;
    public static Image[] blockImages;
    public static Image[] gaugeLayerImages;
    public static Image gaugeMarkerImage;
    public static Image[] effectSheets;
    public static Image introBackground;
    public static Image introFrame;
    public static int effectSheetCount = 4;
    public static byte arrowsSheet = 0;
    public static byte debrisSheet = 1;
    public static byte sparkleSheet = 2;
    public static byte ringSheet = 3;
    public static byte[] speedSteps = { 3, 3, 2, 2, 1, 1, 1, 0, 0, 0 };
    public static Effect[] effectTemplates;
    public static Sprite[] spritePool;
    public static Effect[] effectPool;
    private boolean backToBack;
    public static boolean twistPending;
    private static int[] levelTable;
    private static short[] introFrameDelays;
    public static boolean hasIntro = false;
    public static byte introIndex = 0;
    public static short introDelay = 1;
    private static int timeMultiplier = 2;
    public static long totalTimeMs;
    public static long elapsedMs;
    private static long levelStartTime;
    public static int layersLeft;
    public static long scaleX = 0L;
    public static long scaleY = 0L;
    public static long fineOffsetX = 0L;
    public static long fineOffsetY = 0L;
    public static long panelOffsetX = 0L;
    public static long panelOffsetY = 0L;
    public static long[] scaleTable = null;
    public static int layerStride = 0;
    public static long timedLimitMs = 180000L;
    public static byte anchorCenter = 0;
    public static byte alignLeft = 1;
    public static byte alignRight = 2;
    public static byte alignCenter = 3;
    public static byte anchorTopLeft = 5;
    public static byte anchorTopRight = 6;
    public static int soundIndex;
    public static String[] musicAndSfxNames = { "Tetris3D_-_Music_Theme_Korobeiniki", "Tetris3D_-_Music_InGame_Kalinka_Fast",
        "Tetris3D_-_Music_InGame_Kalinka_Slow", "Tetris3D_-_SFX_Clear1X", "Tetris3D_-_SFX_Clear2X",
        "Tetris3D_-_SFX_Clear3X", "Tetris3D_-_SFX_Tetris", "Tetris3D_-_SFX_Lock", "Tetris3D_-_SFX_GameStart",
        "Tetris3D_-_SFX_GameOver", "Tetris3D_-_SFX_LevelUp", "Tetris3D_-_SFX_Win" };
    /**
     * Per sound entry; -1 marks an entry that is not available.
     */
    public static byte[] loadedFlags;
    public static short gameMusic = -1;
    public static final byte[] soundLengths = { 22, 22, 22, 6, 7, 8, 9, 5, 11, 15, 10, 16 };
    public static final byte[] soundTypes = { 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    public AudioController audioController;
    public static boolean soundEffectsOn;
    private static boolean musicRestartPending;
    public static byte soundModeIndex;
    public static byte[] soundModes;
    public static boolean musicMissing;
    public static boolean sfxMissing;
    public static boolean vibrateFlag;
    public boolean complete = false;
    public static short laterPieceFrameWidth;
    public static short nextPieceFrameWidth;
    public static short laterPieceFrameHeight;
    public static short nextPieceFrameHeight;
    public static int digitWidth;
    public static int digitHeight;
    public Game game;
    public DisplaySize canvas;
    public MoreGamesMenu moreGamesMenu;
    public static short scrollX;
    public static byte[] bag;
    public static byte bagSize;
    public static byte lastPicked;
    public static byte lastExtraPiece;
    public long holdStartTime = -1L;
    public long actionDelayMs = 500L;
    public long lastRepeatMs = -1L;
    public long repeatIntervalMs = 500L;
    private static int overlayLight;
    private static int overlayDark;
    private Vector textLines;
    public int firstTextLine;
    public int shownTimeBonus = 0;
    public boolean timeBonusDone;
    public int cursorX = 0;
    public int cursorY = 0;
    public static boolean bitmapFonts;
    public static short[] charMap;
    public static short[] fontSpacing;
    public static short[] fontDescents;
    public static short[][] glyphData;
    public static short[] fontLineHeights;
    public static short[] wideCharWidths;
    public static byte languageCount;
    public static String[] langCodes;

    static {
        byte[] defaults = { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
        musicRestartPending = false;
        musicMissing = false;
        sfxMissing = false;
        vibrateFlag = false;
        scrollX = 0;
        lastExtraPiece = -1;
        overlayLight = -1442840576;
        overlayDark = -301989888;
        bitmapFonts = true;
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
            soundEffectsOn = false;
            AudioController.stop(0);
            return;
        }
        AudioController.enabled = true;
        if (soundModes[soundModeIndex] == 2) {
            soundEffectsOn = true;
            return;
        }
        if (soundModes[soundModeIndex] == 3 && sfxMissing || soundModes[soundModeIndex] == 1) {
            soundEffectsOn = false;
            return;
        }
        soundEffectsOn = true;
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
        if (stackTop <= fastMusicLayer) {
            gameMusic = 1;
            return;
        }
        gameMusic = 2;
    }

    public MenuScreen(Game g, DisplaySize canvas) {
        this.canvas = canvas;
        this.game = g;
        try {
            String auto = "auto", menu = "menu";
            Resources.loadSettings();
            String appLangFile = langFileName;
            forcedLocale = g.getAppProperty("Force-Locale");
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
                loadLanguageCodes();
                loadLanguageNames("language.dat");
                if (languageCount == 1) {
                    loadStrings("lang_" + langCodes[0] + ".dat");
                    langFileName = "lang_" + langCodes[0] + ".dat";
                    langCode = langCodes[0];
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
                        loadLanguageCodes();
                        loadLanguageNames("language.dat");
                    }
                }
            } else if (forcedLocale.equals(menu)) {
                if (appLangFile == null) {
                    loadLanguageCodes();
                    loadLanguageNames("language.dat");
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
                                loadLanguageCodes();
                                loadLanguageNames("language.dat");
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
        translucentBoxes = true;
        MenuScreen.frameBudgetMs = 40;
        screenWidth = DisplaySize.width;
        screenHeight = DisplaySize.height;
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        loadedFlags = new byte[musicAndSfxNames.length];
        audioController = new AudioController(musicAndSfxNames);
        try {
            while (ResourceLoader.exists("abc" + (abcCount + 1) + ".png")) {
                abcCount++;
            }
            while (ResourceLoader.exists("logo" + (logoCount + 1) + ".png")) {
                logoCount++;
            }
            loadLanguageCodes();
            loadLanguageNames("language.dat");
            loadFonts();
            loadConfig();
            loadSound();
            hasIntro = ResourceLoader.exists("animconfig.dat");
            if (hasIntro) {
                loadAnimConfig();
            }
        } catch (Exception ex4) {
        }
        started = true;
        if (screenState != 14) {
            screenState = 13;
        }
        moreGamesMenu = new MoreGamesMenu(this);
        startupStep = 0;
        barHeight = 4;
        setLoadingBarRect(0, screenHeight - barHeight, screenWidth, barHeight);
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
        return occupied[x + y * gridWidth + z * layerStride];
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
        occupied[x + y * gridWidth + z * layerStride] = v;
    }

    /**
     * Moves every layer from just below the given layer down to the ground
     * layer up by one layer.
     *
     * @param z Upper position layer
     * @param ground Bottom layer
     */
    public static final synchronized void shiftLayers(int z, int ground) {
        int layerWidth = gridWidth * gridHeight;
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
            occupied = new boolean[gridWidth * gridHeight * maxDepth];
        }
        if (visited != null) {
            for (int i = 0; i < visited.length; i++) {
                visited[i] = false;
            }
        } else {
            visited = new boolean[gridWidth * gridHeight * maxDepth];
        }
        stackTop = maxDepth;
        lastDropTime = System.currentTimeMillis();
        backToBack = false;
        MenuScreen.elapsedMs = 0L;
        MenuScreen.totalTimeMs = 0L;
        blinkStart = 0L;
    }

    /**
     * Computes the cell sizes and the fixed-point scale and offset values of the board.
     */
    public final void computeLayout() {
        cellWidth = pitWidth / boardCols;
        cellHeight = pitHeight / boardRows;
        MenuScreen.cellMicroX = MathUtil.div(boardCols * MathUtil.ONE, 2 * MathUtil.ONE);
        MenuScreen.cellMicroY = MathUtil.div(boardRows * MathUtil.ONE, 2 * MathUtil.ONE);
        halfWidth = pitWidth / 2;
        halfHeight = pitHeight / 2;
        MenuScreen.layerScaleStep = MathUtil.pow(
            MathUtil.div(pitBottomScale * MathUtil.ONE, pitTopScale * MathUtil.ONE),
            MathUtil.div(MathUtil.ONE, maxDepth * MathUtil.ONE));
        MenuScreen.scaleTable = new long[maxDepth + 1];
        for (int i = 0; i < maxDepth + 1; i++) {
            MenuScreen.scaleTable[i] = MathUtil.pow(layerScaleStep, i * MathUtil.ONE);
        }
        MenuScreen.scaleX = cellWidth * MathUtil.ONE;
        MenuScreen.scaleY = cellHeight * MathUtil.ONE;
        MenuScreen.fineOffsetX = halfWidth * MathUtil.ONE;
        MenuScreen.fineOffsetY = halfHeight * MathUtil.ONE;
        MenuScreen.layerStride = gridWidth * gridHeight;
    }

    public static final void drawAligned(Graphics g, Image img, int set, int frame,
        int x, int y, byte align) {
        try {
            short w = Effect.frameValue(set, frame, 2);
            short h = Effect.frameValue(set, frame, 3);
            int drawX = x;
            int drawY = y;
            if (align == anchorCenter) {
                drawX -= (w >> 1);
                drawY -= (h >> 1);
            } else if (align == anchorTopLeft) {
            } else if (align == anchorTopRight) {
                drawX -= w;
            }
            g.setClip(drawX, drawY, w, h);
            g.drawImage(img, drawX - Effect.frameValue(set, frame, 0),
                drawY - Effect.frameValue(set, frame, 1), Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception ex) {
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    
    public static final void drawNumber(final Graphics graphics, final String text, int x, final int y, final Image image, final byte align) {
        final int length = text.length();
        if (align == alignRight) {
            x -= length * digitWidth;
        } else if (align == alignCenter) {
            x -= length * digitWidth >> 1;
        }
        for (byte i = 0; i < length; ++i) {
            graphics.setClip(x, y, digitWidth, digitHeight);
            graphics.drawImage(image, x - (text.charAt(i) - '0') * digitWidth, y, Graphics.TOP | Graphics.LEFT);
            x += digitWidth;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    
    public static final void drawClock(final Graphics graphics, final String text, int x, final int y, final Image image, final byte align) {
        final int length = text.length();
        if (align == alignRight) {
            x -= length * digitWidth;
        } else if (align == alignCenter) {
            x -= length * digitWidth >> 1;
        }
        for (byte i = 0; i < length; ++i) {
            // The colon glyph is half a digit wide and sits after the ten digits in the strip.
            final int glyphWidth = (text.charAt(i) == ':') ? (MenuScreen.digitWidth >> 1) : MenuScreen.digitWidth;
            graphics.setClip(x, y, glyphWidth, MenuScreen.digitHeight);
            if (text.charAt(i) == ':') {
                graphics.drawImage(image, x - 10 * MenuScreen.digitWidth, y, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(image, x - (text.charAt(i) - '0') * MenuScreen.digitWidth, y, Graphics.TOP | Graphics.LEFT);
            }
            x += glyphWidth;
        }
        graphics.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
    }

    
    public final void showTurnArrow(final byte anim) {
        this.addTurnArrow(anim, true);
    }

    
    public final void addTurnArrow(final byte anim, final boolean replaceExisting) {
        int posX = MenuScreen.currentPiece.posX;
        int posY = MenuScreen.currentPiece.posY;
        int posZ = MenuScreen.currentPiece.posZ;
        try {
            if (replaceExisting && MenuScreen.effectPool != null) {
                for (int i = 0; i < MenuScreen.effectPool.length; ++i) {
                    if (MenuScreen.effectPool[i] != null && MenuScreen.effectPool[i].kind == 1) {
                        MenuScreen.effectPool[i].active = false;
                    }
                }
            }
            // Move the reference cell according to the piece's arrow cell offset.
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_X_MINUS) {
                --posX;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_X_MINUS_Z_PLUS) {
                --posX;
                ++posZ;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_Z_PLUS) {
                ++posZ;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_Y_PLUS_Z_PLUS) {
                ++posY;
                ++posZ;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_X_MINUS_Y_PLUS_Z_PLUS) {
                ++posY;
                --posX;
                ++posZ;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_X_MINUS_Y_PLUS) {
                --posX;
                ++posY;
            }
            if (MenuScreen.currentPiece.arrowCellOffset == GameEngine.OFFSET_Y_PLUS) {
                ++posY;
            }
            int layer = MenuScreen.boardDepth - 1 - posZ;
            if (layer < 0) {
                layer = 0;
            }
            if (layer > MenuScreen.blockImages.length - 1) {
                layer = MenuScreen.blockImages.length - 1;
            }
            int arrowDx = MenuScreen.blockImages[layer].getWidth() >> 1;
            int arrowDy = -(MenuScreen.blockImages[layer].getHeight() >> 1);
            if (MenuScreen.currentPiece.centreOnGridLines == 3 && (MenuScreen.currentPiece.filledColumns == 3 || MenuScreen.currentPiece.filledColumns == 15)) {
                arrowDx = 0;
                arrowDy = 0;
            }
            int[] screenPosition = toScreenPosition(posX, posY, posZ);
            if (MenuScreen.currentPiece.centreOnGridLines == 3 && (MenuScreen.currentPiece.filledColumns == 3 || MenuScreen.currentPiece.filledColumns == 15)) {
                screenPosition = toScreenPosition(MenuScreen.currentPiece.posX, MenuScreen.currentPiece.posY, MenuScreen.currentPiece.posZ);
            }
            screenPosition[0] += arrowDx;
            screenPosition[1] += arrowDy;
            addEffect((byte)1, MenuScreen.arrowsSheet, anim, screenPosition[0], screenPosition[1], MenuScreen.anchorCenter);
        }
        catch (Exception ex) {}
    }

    
    public static final short addSprite(final byte kind, final byte shape, final int x, final int y) {
        short slot = 0;
        boolean placed = false;
        if (spritePool != null) {
            while (!placed) {
                if (slot >= 49) {
                    break;
                }
                if (spritePool[slot] == null) {
                    spritePool[slot] = new Sprite(kind, shape);
                    Sprite.init(spritePool[slot], (byte)0, true, (byte)1);
                    spritePool[slot].x = x;
                    spritePool[slot].y = y;
                    placed = true;
                } else if (!spritePool[slot].active) {
                    spritePool[slot].reset(kind, shape);
                    Sprite.init(spritePool[slot], (byte)0, true, (byte)1);
                    spritePool[slot].x = x;
                    spritePool[slot].y = y;
                    placed = true;
                }
                if (!placed) {
                    ++slot;
                }
            }
        }
        short result;
        if (placed) {
            result = (byte)slot;
        } else {
            result = -1;
        }
        return result;
    }

    
    public static final short addEffect(final byte kind, final byte imageIndex, final byte animation, final int x, final int y, final byte align) {
        short slot = 0;
        boolean placed = false;
        if (effectPool != null) {
            while (!placed) {
                if (slot >= 19) {
                    break;
                }
                if (effectPool[slot] == null) {
                    effectPool[slot] = new Effect(kind, imageIndex, x, y, align);
                    Effect.init(effectPool[slot], animation, true, (byte)1);
                    placed = true;
                } else if (!effectPool[slot].active) {
                    effectPool[slot].reset(kind, imageIndex, x, y, align);
                    Effect.init(effectPool[slot], animation, true, (byte)1);
                    placed = true;
                }
                if (!placed) {
                    ++slot;
                }
            }
        }
        short result;
        if (placed) {
            result = (byte)slot;
        } else {
            result = -1;
        }
        return result;
    }

    
    public final void drawSprite(final Graphics graphics, final Sprite sprite) {
        if (!sprite.active) {
            return;
        }
        for (int i = 0; i < Sprite.frames[sprite.kind][sprite.frame].length; ++i) {
            try {
                final short part = Sprite.frames[sprite.kind][sprite.frame][i];
                final short partX = Sprite.partValue(sprite.kind, part, 0);
                final short partY = Sprite.partValue(sprite.kind, part, 1);
                final short effectSet = Sprite.partValue(sprite.kind, part, 2);
                final short effectAnim = Sprite.partValue(sprite.kind, part, 3);
                final short frame = Effect.frames[effectSet][effectAnim][sprite.tick];
                if (sprite.kind == 0) {
                    drawAligned(graphics, MenuScreen.effectTemplates[effectSet].image, effectSet, frame, partX + MenuScreen.pitX + sprite.x, partY + MenuScreen.pitY + sprite.y, MenuScreen.anchorCenter);
                } else {
                    drawAligned(graphics, MenuScreen.effectTemplates[effectSet].image, effectSet, frame, partX + MenuScreen.pitX, partY + MenuScreen.pitY - this.hudHeight, MenuScreen.anchorCenter);
                }
            }
            catch (Exception ex) {}
        }
    }

    
    public final void createBackground() {
        MenuScreen.backgroundImage = null;
        MenuScreen.backgroundImage = Image.createImage(screenWidth, screenHeight);
        while (MenuScreen.backgroundImage == null) {
            Thread.yield();
            this.sleepFor(10);
            MenuScreen.backgroundImage = Image.createImage(screenWidth, screenHeight);
        }
        MenuScreen.backgroundGraphics = MenuScreen.backgroundImage.getGraphics();
        MenuScreen.pitX = 0;
        MenuScreen.pitY = 0;
        MenuScreen.footerY = 0;
        final Image[] borderTiles = new Image[8];
        borderTiles[0] = ResourceLoader.loadImage("bg1.png");
        borderTiles[1] = ResourceLoader.loadImage("bg2.png");
        borderTiles[2] = ResourceLoader.loadImage("bg3.png");
        borderTiles[3] = ResourceLoader.loadImage("bg4.png");
        borderTiles[4] = ResourceLoader.loadImage("bg5.png");
        borderTiles[5] = ResourceLoader.loadImage("bg6.png");
        borderTiles[6] = ResourceLoader.loadImage("bg7.png");
        borderTiles[7] = ResourceLoader.loadImage("bg8.png");
        if (borderTiles[7] != null && MenuScreen.pitX != borderTiles[7].getWidth()) {
            MenuScreen.pitX = borderTiles[7].getWidth();
            MenuScreen.panelOffsetX = MenuScreen.pitX * MathUtil.ONE;
        }
        if (borderTiles[0] != null && MenuScreen.pitY != borderTiles[0].getHeight()) {
            MenuScreen.pitY = borderTiles[0].getHeight();
            MenuScreen.panelOffsetY = MenuScreen.pitY * MathUtil.ONE;
        }
        if (borderTiles[3] != null) {
            borderTiles[3].getWidth();
        }
        MenuScreen.backgroundGraphics.setColor(MenuScreen.backgroundColor);
        MenuScreen.backgroundGraphics.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
        int i = 0;
        if (borderTiles[1] != null) {
            while (i < MenuScreen.screenWidth) {
                MenuScreen.backgroundGraphics.drawImage(borderTiles[1], i, 0, Graphics.TOP | Graphics.LEFT);
                i += borderTiles[1].getWidth();
            }
        }
        int j = 0;
        if (borderTiles[5] != null) {
            while (j < MenuScreen.screenWidth) {
                MenuScreen.backgroundGraphics.drawImage(borderTiles[5], j, MenuScreen.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                j += borderTiles[5].getWidth();
            }
        }
        int l = 0;
        if (borderTiles[7] != null) {
            while (l < MenuScreen.screenHeight) {
                MenuScreen.backgroundGraphics.drawImage(borderTiles[7], 0, l, Graphics.TOP | Graphics.LEFT);
                l += borderTiles[7].getHeight();
            }
        }
        int i2 = 0;
        if (borderTiles[3] != null) {
            while (i2 < MenuScreen.screenHeight) {
                MenuScreen.backgroundGraphics.drawImage(borderTiles[3], MenuScreen.screenWidth, i2, Graphics.TOP | Graphics.RIGHT);
                i2 += borderTiles[3].getHeight();
            }
        }
        if (borderTiles[0] != null) {
            MenuScreen.backgroundGraphics.drawImage(borderTiles[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (borderTiles[2] != null) {
            MenuScreen.backgroundGraphics.drawImage(borderTiles[2], MenuScreen.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
        }
        if (borderTiles[4] != null) {
            MenuScreen.backgroundGraphics.drawImage(borderTiles[4], MenuScreen.screenWidth, MenuScreen.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (borderTiles[6] != null) {
            MenuScreen.backgroundGraphics.drawImage(borderTiles[6], 0, MenuScreen.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        final Image loadImage = ResourceLoader.loadImage("panelA.png");
        MenuScreen.panelRight = ResourceLoader.loadImage("panelB.png");
        this.hudWidth = loadImage.getWidth() + MenuScreen.panelRight.getWidth();
        this.hudHeight = MenuScreen.panelRight.getHeight();
        this.panelLeftWidth = loadImage.getWidth();
        MenuScreen.backgroundGraphics.drawImage(loadImage, MenuScreen.pitX, MenuScreen.pitY - this.hudHeight, Graphics.TOP | Graphics.LEFT);
        MenuScreen.backgroundGraphics.drawImage(MenuScreen.panelRight, MenuScreen.pitX + loadImage.getWidth(), MenuScreen.pitY - this.hudHeight, Graphics.TOP | Graphics.LEFT);
        Image image = null;
        while ((image = ResourceLoader.loadImage("back1.png")) == null) {
            System.gc();
            Thread.yield();
            this.sleepFor(10);
        }
        this.pitImageWidth = image.getWidth();
        this.pitImageHeight = image.getHeight();
        MenuScreen.pitWidth = this.pitImageWidth;
        MenuScreen.pitHeight = this.pitImageHeight;
        MenuScreen.footerY = MenuScreen.screenHeight - this.pitImageHeight - MenuScreen.pitY;
        MenuScreen.backgroundGraphics.drawImage(image, MenuScreen.pitX, MenuScreen.pitY, Graphics.TOP | Graphics.LEFT);
        MenuScreen.backgroundGraphics.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
        MenuScreen.gaugeImage = ResourceLoader.loadImage("indikator.png");
        MenuScreen.backgroundGraphics.drawImage(MenuScreen.gaugeImage, MenuScreen.pitX + this.pitImageWidth, MenuScreen.pitY + this.pitImageHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    
    public final void setLoadingBarRect(final int x, final int y, final int width, final int height) {
        MenuScreen.loadingBarX = x;
        MenuScreen.loadingBarY = y;
        MenuScreen.loadingBarWidth = width;
        MenuScreen.loadingBarHeight = height;
    }

    
    public final synchronized void paintLoadingBar(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(MenuScreen.loadingBarX, MenuScreen.loadingBarY, MenuScreen.loadingBarWidth, MenuScreen.loadingBarHeight);
        graphics.setColor(0);
        if (MenuScreen.scrollX > MenuScreen.screenWidth) {
            MenuScreen.scrollX = 0;
        }
        this.fillGradient(graphics, 0, MenuScreen.loadingBarY, MenuScreen.scrollX, MenuScreen.screenHeight, 252, 22, 59, 23, 25, 95, 1, 0);
        this.fillGradient(graphics, MenuScreen.scrollX, MenuScreen.loadingBarY, MenuScreen.screenWidth, MenuScreen.screenHeight, 23, 25, 95, 252, 22, 59, 1, 0);
        MenuScreen.scrollX += 20;
    }

    
    // direction 1 blends from left to right, any other value from top to bottom; step <= 0 picks one from the colour change.
    public final void fillGradient(final Graphics graphics, final int x1, final int y1, final int x2, final int y2, final int red1, final int green1, final int blue1, final int red2, final int green2, final int blue2, final int direction, final int step) {
        if (red1 == red2 && green1 == green2 && blue1 == blue2) {
            graphics.setColor(red1, green1, blue1);
            graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
            return;
        }
        final int span = (direction == 1) ? (x2 - x1) : (y2 - y1);
        if (span > 0) {
            final int redStep = (red2 - red1 << 3) / span;
            final int greenStep = (green2 - green1 << 3) / span;
            final int blueStep = (blue2 - blue1 << 3) / span;
            int band = (step > 0) ? step : (Math.max(Math.max(Math.abs(redStep), Math.abs(greenStep)), Math.abs(blueStep)) / 3);
            if (band <= 0) {
                band = 1;
            }
            for (int i = 0; i < span; i += band) {
                graphics.setColor(red1 + (i * redStep >> 3), green1 + (i * greenStep >> 3), blue1 + (i * blueStep >> 3));
                if (direction == 1) {
                    graphics.fillRect(x1 + i, y1, band, y2 - y1);
                }
                else {
                    graphics.fillRect(x1, y1 + i, x2 - x1, band);
                }
            }
        }
    }

    
    public final void paintBuffer() {
        MenuScreen.backGraphics.drawImage(MenuScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawBoard(MenuScreen.backGraphics);
    }

    
    public static final int findDropDepth(final int x, final int y) {
        int depth = MenuScreen.boardDepth - 1;
        try {
            for (int i = MenuScreen.boardDepth - 1; i >= 0; --i) {
                if (getCell(x, y, i)) {
                    depth = i - 1;
                }
            }
        }
        catch (Exception ex) {}
        return depth;
    }

    
    // Packs the filled cells of every column into its highest layers.
    public static final synchronized void settleBlocks() {
        final int layerSize = MenuScreen.gridWidth * MenuScreen.gridHeight;
        for (int i = 0; i < MenuScreen.gridHeight; ++i) {
            final int rowStart = i * MenuScreen.gridWidth;
            for (int j = 0; j < MenuScreen.gridWidth; ++j) {
                final int column = j + rowStart;
                int filled = 0;
                for (int k = 0; k < MenuScreen.maxDepth; ++k) {
                    if (MenuScreen.occupied[column + k * layerSize]) {
                        ++filled;
                    }
                }
                if (filled > 0) {
                    int l = MenuScreen.maxDepth - 1;
                    while (l >= 0) {
                        if (filled > 0) {
                            MenuScreen.occupied[column + l * layerSize] = true;
                            --filled;
                        }
                        else {
                            MenuScreen.occupied[column + l * layerSize] = false;
                        }
                        --l;
                    }
                }
            }
        }
    }

    
    private void buildBag() {
        byte count = 0;
        if (MenuScreen.gamePieceSet == 0) {
            count = (byte)(MenuScreen.pieceSetBounds[2 * MenuScreen.gamePieceSet + 1] - MenuScreen.pieceSetBounds[2 * MenuScreen.gamePieceSet] + 1 + MenuScreen.extraPieces[MenuScreen.levelNumber - 1]);
        } else {
            count = (byte)(MenuScreen.pieceSetBounds[2 * MenuScreen.gamePieceSet + 1] - MenuScreen.pieceSetBounds[2 * MenuScreen.gamePieceSet] + 1);
        }
        if (MenuScreen.bag == null) {
            MenuScreen.lastPicked = -1;
            MenuScreen.bag = new byte[count];
            for (int i = 0; i < MenuScreen.nextPieces.length; ++i) {
                MenuScreen.nextPieces[i] = -1;
            }
        }
        if (MenuScreen.bag.length != count) {
            MenuScreen.lastPicked = -1;
            MenuScreen.bag = new byte[count];
        }
        for (byte i = 0; i < count; ++i) {
            boolean unique = false;
            if (MenuScreen.gamePieceSet == 0) {
                // The last slots of the bag get random distinct tiles for the current stage.
                if (MenuScreen.extraPieces[MenuScreen.levelNumber - 1] > 0 && i > count - 1 - MenuScreen.extraPieces[MenuScreen.levelNumber - 1]) {
                    while (!unique) {
                        unique = true;
                        final byte candidate = (byte)(Math.abs(MenuScreen.random.nextInt()) % 11);
                        for (int j = 0; j < i; ++j) {
                            if (MenuScreen.bag[j] == candidate) {
                                unique = false;
                                break;
                            }
                        }
                        if (MenuScreen.levelNumber - 1 == 3 && candidate == MenuScreen.lastExtraPiece) {
                            unique = false;
                        }
                        if (unique) {
                            MenuScreen.bag[i] = candidate;
                            if (MenuScreen.levelNumber - 1 == 3) {
                                MenuScreen.lastExtraPiece = candidate;
                            }
                        }
                    }
                } else {
                    MenuScreen.bag[i] = i;
                }
            } else {
                MenuScreen.bag[i] = i;
            }
        }
        MenuScreen.bagSize = count;
    }

    
    private byte drawFromBag() {
        byte picked;
        if (MenuScreen.bagSize == 0) {
            this.buildBag();
        }
        if (MenuScreen.bagSize > 1) {
            final byte index = (byte)(Math.abs(MenuScreen.random.nextInt()) % MenuScreen.bagSize);
            picked = MenuScreen.bag[index];
            MenuScreen.bag[index] = MenuScreen.bag[MenuScreen.bagSize - 1];
            --MenuScreen.bagSize;
        } else {
            picked = MenuScreen.bag[0];
            MenuScreen.lastPicked = picked;
            --MenuScreen.bagSize;
        }
        return MenuScreen.pieceOrder[MenuScreen.pieceSetBounds[2 * MenuScreen.gamePieceSet] - 1 + picked];
    }

    
    public final synchronized GameEngine nextPiece() {
        this.holdStartTime = -1L;
        byte next = 0;
        if (MenuScreen.nextPieces[0] != -1) {
            next = MenuScreen.nextPieces[0];
            MenuScreen.nextPieces[0] = MenuScreen.nextPieces[1];
            MenuScreen.nextPieces[1] = MenuScreen.nextPieces[2];
            MenuScreen.nextPieces[2] = MenuScreen.nextPieces[3];
            MenuScreen.nextPieces[3] = this.drawFromBag();
        } else {
            next = this.drawFromBag();
            MenuScreen.nextPieces[0] = this.drawFromBag();
            MenuScreen.nextPieces[1] = this.drawFromBag();
            MenuScreen.nextPieces[2] = this.drawFromBag();
            MenuScreen.nextPieces[3] = this.drawFromBag();
        }
        return new GameEngine(next);
    }

    
    // Projects a board cell to screen coordinates, scaled by its layer.
    public static final int[] toScreenPosition(final int x, final int y, final int z) {
        final int[] array = { 0, 0 };
        final long layerScale = MenuScreen.scaleTable[z];
        final int screenX = MathUtil.toInt(MathUtil.scale(MathUtil.scale(x * MathUtil.ONE - MenuScreen.cellMicroX, MenuScreen.scaleX), layerScale) + MenuScreen.fineOffsetX + MenuScreen.panelOffsetX);
        final int screenY = MathUtil.toInt(MathUtil.scale(MathUtil.scale(y * MathUtil.ONE - MenuScreen.cellMicroY, MenuScreen.scaleY), layerScale) + MenuScreen.fineOffsetY + MenuScreen.panelOffsetY);
        array[0] = screenX;
        array[1] = screenY;
        return array;
    }

    
    public static final Point toScreenPoint(final int x, final int y, final int z) {
        final long layerScale = MenuScreen.scaleTable[z];
        final int screenX = MathUtil.toInt(MathUtil.scale(MathUtil.scale(x * MathUtil.ONE - MenuScreen.cellMicroX, MenuScreen.scaleX), layerScale) + MenuScreen.fineOffsetX + MenuScreen.panelOffsetX);
        final int screenY = MathUtil.toInt(MathUtil.scale(MathUtil.scale(y * MathUtil.ONE - MenuScreen.cellMicroY, MenuScreen.scaleY), layerScale) + MenuScreen.fineOffsetY + MenuScreen.panelOffsetY);
        return new Point(screenX, screenY);
    }

    
    public final void startGame() {
        MenuScreen.currentScore = 0;
        MenuScreen.cubesPlaced = 0;
        MenuScreen.pieceSetAtStart = MenuScreen.pieceSet;
        MenuScreen.gamePieceSet = MenuScreen.pieceSet;
        MenuScreen.levelNumber = MenuScreen.startLevel;
        MenuScreen.bag = null;
        this.resetBoard();
        this.prepareLevel();
        MenuScreen.gameOver = false;
        MenuScreen.hardDropPending = false;
        try {
            MenuScreen.currentPiece = this.nextPiece();
        }
        catch (Exception ex) {}
        MenuScreen.screenState = 0;
        AudioController.stop(1);
        if (!MenuScreen.soundEffectsOn) {
            playSound((int)MenuScreen.gameMusic);
        } else {
            playSound(8);
        }
        this.prepareLevel();
        this.paintBuffer();
        this.resetKeyState();
    }

    
    public final synchronized void resetKeyState() {
        this.keyUp = true;
        this.setFirstKeySlotFree(true);
        this.setSecondKeySlotFree(true);
        MenuScreen.softDropping = false;
    }

    
    private void advanceLevel() {
        if (MenuScreen.levelNumber < MenuScreen.levelCount) {
            ++MenuScreen.levelNumber;
            if (!MenuScreen.soundEffectsOn) {
                if (MenuScreen.gameMusic != 2) {
                    AudioController.stop(1);
                }
                MenuScreen.gameMusic = 2;
                playSound((int)MenuScreen.gameMusic);
                return;
            }
            playSound(10);
            return;
        }
        if (MenuScreen.soundEffectsOn) {
            playSound(11);
        }
        MenuScreen.popupTitle = null;
        MenuScreen.popupText = null;
        int backCommand = 0;
        if (MenuScreen.gameMode == MenuScreen.MODE_LEVELS) {
            backCommand = 52;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_TIME_ATTACK) {
            backCommand = 51;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_TWENTY_LAYERS) {
            backCommand = 53;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_TWENTY_LAYERS) {
            backCommand = 53;
        }
        showPopup((short)100, (short)backCommand);
        MenuScreen.popupDuration = 1;
        MenuScreen.gameOver = true;
    }

    
    private void markTime() {
        MenuScreen.levelStartTime = System.currentTimeMillis();
        MenuScreen.levelStartTime -= MenuScreen.elapsedMs;
    }

    
    private void prepareLevel() {
        this.markTime();
        if (MenuScreen.gameMode == MenuScreen.MODE_LEVELS) {
            this.clearOccupancy();
            MenuScreen.layersLeft = MenuScreen.levelTable[(MenuScreen.levelNumber - 1) * 3];
            if (MenuScreen.startBlocksEnabled) {
                placeBlocks(MenuScreen.levelNumber, MenuScreen.gamePieceSet);
            }
            this.paintBuffer();
        } else if (MenuScreen.gameMode == MenuScreen.MODE_TWENTY_LAYERS) {
            MenuScreen.layersLeft = 20;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_TIME_ATTACK) {
            MenuScreen.layersLeft = 400;
        }
        this.shownTimeBonus = 0;
        MenuScreen.roundOver = false;
        if (MenuScreen.gameMode == MenuScreen.MODE_LEVELS || MenuScreen.gameMode == MenuScreen.MODE_TIME_ATTACK || MenuScreen.gameMode == MenuScreen.MODE_TWENTY_LAYERS) {
            showPopup((short)13, (short)67);
        }
        if (MenuScreen.gameMode == MenuScreen.MODE_TIME_ATTACK) {
            MenuScreen.popupDuration = 4;
        } else {
            MenuScreen.popupDuration = 2;
        }
        MenuScreen.elapsedMs -= (long)(MenuScreen.popupDuration * 1000);
    }

    
    public final void clearOccupancy() {
        if (MenuScreen.occupied != null) {
            for (int i = 0; i < MenuScreen.occupied.length; ++i) {
                MenuScreen.occupied[i] = false;
            }
        } else {
            MenuScreen.occupied = new boolean[MenuScreen.gridWidth * MenuScreen.gridHeight * MenuScreen.maxDepth];
        }
    }

    
    public final void openPauseMenu(final boolean playMenuMusic) {
        if (playMenuMusic) {
            AudioController.stop(1);
            playSound(0);
        }
        MenuScreen.screenState = 2;
        this.lastCursorIndex = (this.cursorIndex = 0);
        this.menuScroll = 0;
        this.blinkStart = 0L;
        pauseTime = System.currentTimeMillis();
        this.resetKeyState();
    }

    
    public static final char mapKeyToChar(final int keyCode) {
        for (int i = 0; i < MenuScreen.defaultKeyCodes.length; ++i) {
            if (MenuScreen.defaultKeyCodes[i] == keyCode) {
                return MenuScreen.charLabels[i];
            }
        }
        return ' ';
    }

    public static final int toDefaultKey(int keycode) {
        // map game-action codes onto their numeric key codes
        if (keycode == Canvas.LEFT) {
            keycode = Canvas.KEY_NUM4;
        }

        if (keycode == Canvas.RIGHT) {
            keycode = Canvas.KEY_NUM6;
        }

        if (keycode == Canvas.UP) {
            keycode = Canvas.KEY_NUM2;
        }

        if (keycode == Canvas.DOWN) {
            keycode = Canvas.KEY_NUM8;
        }

        if (keycode == -5) {
            keycode = Canvas.KEY_NUM5;
        }

        for(int i = 0; i < customKeyCodes.length; ++i) {
            if (customKeyCodes[i] == keycode) {
                return defaultKeyCodes[i];
            }
        }

        return Canvas.KEY_NUM5;
    }

    public static final boolean assignKey(int keycode) {
        if (keycode == Canvas.LEFT) {
            keycode = Canvas.KEY_NUM4;
        }

        if (keycode == Canvas.RIGHT) {
            keycode = Canvas.KEY_NUM6;
        }

        if (keycode == Canvas.UP) {
            keycode = Canvas.KEY_NUM2;
        }

        if (keycode == Canvas.DOWN) {
            keycode = Canvas.KEY_NUM8;
        }

        if (keycode == -5) {
            keycode = Canvas.KEY_NUM5;
        }

        for(int i = 0; i < defaultKeyCodes.length; ++i) {
            if (defaultKeyCodes[i] == keycode) {
                customKeyCodes[keyIndex] = defaultKeyCodes[i];
                return true;
            }
        }

        return false;
    }

    public static final void clearDuplicates() {
        for(int i = 0; i < customKeyCodes.length; ++i) {
            if (i != keyIndex && customKeyCodes[i] == customKeyCodes[keyIndex]) {
                customKeyCodes[i] = 32;
            }
        }

    }

    public static final boolean hasFreeSlot() {
        for(int i = 0; i < customKeyCodes.length; ++i) {
            if (customKeyCodes[i] == 32) {
                return true;
            }
        }

        return false;
    }

    public static final boolean isMappedKey(int keycode) {
        if (keycode == Canvas.LEFT) {
            keycode = Canvas.KEY_NUM4;
        }

        if (keycode == Canvas.RIGHT) {
            keycode = Canvas.KEY_NUM6;
        }

        if (keycode == Canvas.UP) {
            keycode = Canvas.KEY_NUM2;
        }

        if (keycode == Canvas.DOWN) {
            keycode = Canvas.KEY_NUM8;
        }

        if (keycode == -5) {
            keycode = Canvas.KEY_NUM5;
        }

        for(int i = 0; i < customKeyCodes.length; ++i) {
            if (customKeyCodes[i] == keycode) {
                return true;
            }
        }

        return false;
    }

    public final void handleGameKey(int keycode, int gameAction) {
        if (hardDropPending) {
            return;
        }

        if (controlScheme == CONTROLS_CUSTOM) {
            if (isMappedKey(keycode)) {
                keycode = toDefaultKey(keycode);
            } else if (keycode != -6 && keycode != -7) {
                return;
            }
        }

        if (popupTitle == null && popupText == null || popupTitle == getString((short)108)) {
            switch(keycode) {
                case -7:
                    openPauseMenu(true);
                    break;
                case -6:
                    if (controlScheme != CONTROLS_HOLD && controlScheme != CONTROLS_SWITCH) {
                        if (controlScheme == CONTROLS_CUSTOM) {
                            openPauseMenu(true);
                            return;
                        }
                        break;
                    }
                    if (!hardDropped) {
                        hardDrop();
                        return;
                    }
                    break;
                case -5:
                case Canvas.KEY_NUM5:
                    if (controlScheme != CONTROLS_CUSTOM && controlScheme != CONTROLS_HOLD) {
                        if (controlScheme == CONTROLS_SWITCH) {
                            rotateMode = !rotateMode;
                            return;
                        }
                        break;
                    }
                    softDropping = true;
                    nextSoftDropTime = 0L;
                    return;
                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (controlScheme == CONTROLS_SWITCH) {
                        if (rotateMode) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentPiece.rotate((byte)0, false);
                            showTurnArrow((byte) 3);
                            restartLockDelay(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        restartLockDelay(currentPiece.move(-1, 1));
                        return;
                    }
                    if (controlScheme == CONTROLS_CUSTOM) {
                        restartLockDelay(currentPiece.move(-1, 1));
                        return;
                    }
                    break;
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (controlScheme == CONTROLS_SWITCH) {
                        if (rotateMode) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentPiece.rotate((byte) 4, false);
                            showTurnArrow((byte) 1);
                            restartLockDelay(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        restartLockDelay(currentPiece.move(-2, 1));
                        return;
                    }
                    if (controlScheme == CONTROLS_CUSTOM) {
                        restartLockDelay(currentPiece.move(-2, 1));
                        return;
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (controlScheme == CONTROLS_SWITCH) {
                        if (rotateMode) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentPiece.rotate((byte) 5, false);
                            showTurnArrow((byte) 0);
                            restartLockDelay(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        restartLockDelay(currentPiece.move(2, 1));
                        return;
                    }
                    if (controlScheme == CONTROLS_CUSTOM) {
                        restartLockDelay(currentPiece.move(2, 1));
                        return;
                    }
                    break;
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (controlScheme == CONTROLS_SWITCH) {
                        if (rotateMode) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentPiece.rotate((byte) 1, false);
                            showTurnArrow((byte) 2);
                            restartLockDelay(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        restartLockDelay(currentPiece.move(1, 1));
                        return;
                    }
                    if (controlScheme == CONTROLS_CUSTOM) {
                        restartLockDelay(currentPiece.move(1, 1));
                        return;
                    }
                    break;
                case Canvas.KEY_POUND:
                    if (controlScheme == CONTROLS_SWITCH) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 3, false);
                        showTurnArrow((byte) 4);
                        restartLockDelay(rotated);
                    } else if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 5, false);
                        showTurnArrow((byte) 0);
                        restartLockDelay(rotated);
                    } else {
                        boolean rotated = currentPiece.rotate((byte) 5, false);
                        showTurnArrow((byte) 0);
                        restartLockDelay(rotated);
                    }
                    return;
                case Canvas.KEY_STAR:
                    if (controlScheme == CONTROLS_SWITCH) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 2, false);
                        showTurnArrow((byte) 5);
                        restartLockDelay(rotated);
                    } else if (controlScheme == CONTROLS_HOLD) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean moved = currentPiece.rotate((byte) 4, false);
                        showTurnArrow((byte) 1);
                        restartLockDelay(moved);
                    } else {
                        boolean rotated = currentPiece.rotate((byte) 4, false);
                        showTurnArrow((byte) 1);
                        restartLockDelay(rotated);
                    }
                    return;
                case Canvas.KEY_NUM0:
                    if (controlScheme != CONTROLS_SWITCH && !hardDropped) {
                        hardDrop();
                        return;
                    }
                    break;
                case Canvas.KEY_NUM1:
                    if (controlScheme == CONTROLS_SWITCH) {
                        hardDrop();
                        return;
                    }
                    holdStartTime = System.currentTimeMillis();
                    lastRepeatMs = System.currentTimeMillis();
                    boolean moved = currentPiece.rotate((byte) 1, false);
                    showTurnArrow((byte) 2);
                    restartLockDelay(moved);
                    return;
                case Canvas.KEY_NUM3:
                    if (controlScheme != CONTROLS_SWITCH) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 0, false);
                        showTurnArrow((byte) 3);
                        restartLockDelay(rotated);
                        return;
                    }
                    break;
                case Canvas.KEY_NUM7:
                    if (controlScheme != CONTROLS_SWITCH) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 2, false);
                        showTurnArrow((byte) 5);
                        restartLockDelay(rotated);
                        return;
                    }
                    break;
                case Canvas.KEY_NUM9:
                    if (controlScheme != CONTROLS_SWITCH) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean rotated = currentPiece.rotate((byte) 3, false);
                        showTurnArrow((byte) 4);
                        restartLockDelay(rotated);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public final void handleMainMenuKey(int key, int gameAction) {
        // while a key is being rebound, any key except up, down and back
        // becomes the new binding
        if (menuState == 5 && keyCaptureActive && key != Canvas.UP && key != Canvas.DOWN
                && key != -6) {
            keyIndex = cursorIndex;
            assignKey(key);
            clearDuplicates();
            return;
        }
        switch (key) {
        case -7:
        case -5:
        case Canvas.KEY_NUM5:
            if (menuState != 10) {
                if (activeMenu[cursorIndex] == 1) {
                    if (!gameOver) {
                        previousMenuState = menuState;
                        previousMenu = activeMenu;
                        activeMenu = newGameConfirmMenu;
                        menuState = 8;
                        cursorIndex = 0;
                        lastCursorIndex = 0;
                        menuScroll = 0;
                        return;
                    }
                    previousMenuState = menuState;
                    previousMenu = activeMenu;
                    screenState = 4;
                    activeMenu = pauseMenu;
                    menuState = 1;
                    return;
                }
                if (menuState == 8) {
                    screenState = 4;
                    activeMenu = pauseMenu;
                    menuState = 1;
                    return;
                }
                if (activeMenu[cursorIndex] == 2) {
                    if (menuState == 1) {
                        screenState = 0;
                        AudioController.stop(1);
                        if (!soundEffectsOn) {
                            playSound(gameMusic);
                        }
                        menuState = 1;
                        pieceSet = pieceSetAtStart;
                        lastDropTime += System.currentTimeMillis() - pauseTime;
                        levelStartTime = System.currentTimeMillis() - elapsedMs;
                    } else {
                        screenState = 11;
                        framePainted = false;
                        activeMenu = pauseMenu;
                        menuState = 1;
                        selectMusicTrack();
                    }
                    resetKeyState();
                    return;
                }
                if (activeMenu[cursorIndex] == 11) {
                    previousMenuState = menuState;
                    previousMenu = activeMenu;
                    if (gameMode == MODE_LEVELS) {
                        if (languageCount > 1) {
                            optionsMenu = optionsLevelsLanguage;
                        } else {
                            optionsMenu = optionsLevels;
                        }
                    } else if (languageCount > 1) {
                        optionsMenu = optionsLanguage;
                    } else {
                        optionsMenu = optionsBasic;
                    }
                    activeMenu = optionsMenu;
                    menuState = 2;
                    cursorIndex = 0;
                    lastCursorIndex = 0;
                    menuScroll = 0;
                    return;
                }
                if (activeMenu[cursorIndex] == 103) {
                    // one entry per available language
                    byte[] languageItems = new byte[languageCount];
                    for (int i = 0; i < languageCount; i++) {
                        languageItems[i] = (byte) i;
                    }
                    cursorIndex = 0;
                    menuScroll = 0;
                    activeMenu = languageItems;
                    menuState = 10;
                    return;
                }
                if (activeMenu[cursorIndex] == 68) {
                    if (moreGamesMenu.moreGamesEnabled) {
                        screenState = 9;
                        framePainted = false;
                        return;
                    }
                    break;
                }
                if (activeMenu[cursorIndex] == 96) {
                    activeMenu = resetScoresConfirmMenu;
                    menuState = 7;
                    cursorIndex = 0;
                    lastCursorIndex = 0;
                    menuScroll = 0;
                    return;
                }
                if (activeMenu[cursorIndex] == 46) {
                    if (controlScheme == CONTROLS_CUSTOM) {
                        activeMenu = customKeysMenu;
                        menuState = 5;
                        cursorIndex = 0;
                        lastCursorIndex = 0;
                        menuScroll = 0;
                        keyCaptureActive = false;
                        keyIndex = cursorIndex;
                        for (int i = 0; i < customKeyCodes.length; i++) {
                            savedCustomKeyCodes[i] = customKeyCodes[i];
                        }
                        keyCaptureActive = true;
                        return;
                    }
                    break;
                }
                if (activeMenu[cursorIndex] == 5) {
                    helpPageTitle = 40;
                    wrapText(getString((short) 43), boxTextWidth, 2);
                    holdStartTime = -1L;
                    screenState = 8;
                    return;
                }
                if (activeMenu[cursorIndex] == 4) {
                    wrapText(new StringBuffer().append(getString((short) 110))
                            .append("\n\n").append(getString((short) 26))
                            .append("\n\n").append(getString((short) 25))
                            .append("\n\n").append(getString((short) 20))
                            .append(version).append("\n\n")
                            .append(getString((short) 27)).append("\n")
                            .toString(), boxTextWidth, 2);
                    holdStartTime = -1L;
                    screenState = 7;
                    return;
                }
                if (activeMenu[cursorIndex] == 3) {
                    scoresGameMode = MODE_LEVELS;
                    scoresPieceSet = 0;
                    firstColumnShown = true;
                    columnSwitchTime = System.currentTimeMillis();
                    setPageText(Resources.getScoreText(scoresGameMode, scoresPieceSet));
                    screenState = 5;
                    return;
                }
                if (menuState == 4) {
                    Game.instance.quit();
                    return;
                }
                if (menuState == 5) {
                    keyIndex = cursorIndex;
                    for (int i = 0; i < customKeyCodes.length; i++) {
                        savedCustomKeyCodes[i] = customKeyCodes[i];
                    }
                    keyCaptureActive = true;
                    return;
                }
                if (menuState == 7) {
                    if (gameMode == MODE_LEVELS) {
                        if (languageCount > 1) {
                            optionsMenu = optionsLevelsLanguage;
                        } else {
                            optionsMenu = optionsLevels;
                        }
                    } else if (languageCount > 1) {
                        optionsMenu = optionsLanguage;
                    } else {
                        optionsMenu = optionsBasic;
                    }
                    activeMenu = optionsMenu;
                    menuState = 2;
                    cursorIndex = 0;
                    lastCursorIndex = 0;
                    menuScroll = 0;
                    Resources.resetScores();
                    return;
                }
                if (menuState == 9) {
                    if (gameMode == MODE_LEVELS) {
                        if (languageCount > 1) {
                            optionsMenu = optionsLevelsLanguage;
                        } else {
                            optionsMenu = optionsLevels;
                        }
                    } else if (languageCount > 1) {
                        optionsMenu = optionsLanguage;
                    } else {
                        optionsMenu = optionsBasic;
                    }
                    activeMenu = optionsMenu;
                    menuState = 2;
                    cursorIndex = lastCursorIndex;
                    gameOver = true;
                    try {
                        Resources.clearSavedGame();
                    } catch (Exception e) {
                    }
                    previousMenu = mainMenu;
                    previousMenuState = 0;
                    // apply the change that was waiting for this confirmation
                    if (activeMenu[cursorIndex] == 37) {
                        pieceSet++;
                        if (pieceSet >= pieceSetSizes.length) {
                            pieceSet = 0;
                        }
                        bag = null;
                        bagSize = 0;
                        nextPieces[0] = -1;
                    } else if (activeMenu[cursorIndex] == 50) {
                        System.out
                                .println("activeMenu[menuState] == MENU_TEXT_GAME_TYPE");
                        if (navDirection == 1) {
                            gameMode--;
                            if (gameMode < 0) {
                                gameMode = MODE_TWENTY_LAYERS;
                            }
                            if (gameMode == MODE_LEVELS) {
                                if (languageCount > 1) {
                                    optionsMenu = optionsLevelsLanguage;
                                } else {
                                    optionsMenu = optionsLevels;
                                }
                            } else if (languageCount > 1) {
                                optionsMenu = optionsLanguage;
                            } else {
                                optionsMenu = optionsBasic;
                            }
                            activeMenu = optionsMenu;
                        } else if (navDirection == 0) {
                            gameMode++;
                            if (gameMode > MODE_TWENTY_LAYERS) {
                                gameMode = MODE_LEVELS;
                            }
                            if (gameMode == MODE_LEVELS) {
                                if (languageCount > 1) {
                                    optionsMenu = optionsLevelsLanguage;
                                } else {
                                    optionsMenu = optionsLevels;
                                }
                            } else if (languageCount > 1) {
                                optionsMenu = optionsLanguage;
                            } else {
                                optionsMenu = optionsBasic;
                            }
                            activeMenu = optionsMenu;
                        }
                    } else if (activeMenu[cursorIndex] == 76) {
                        if (navDirection == 1) {
                            startLevel--;
                            if (startLevel <= 0) {
                                startLevel = 1;
                            }
                        } else if (navDirection == 0) {
                            startLevel++;
                            if (startLevel > levelCount) {
                                startLevel = levelCount;
                            }
                        }
                    } else if (activeMenu[cursorIndex] == 78) {
                        startBlocksEnabled = !startBlocksEnabled;
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            if (AudioController.currentSound != 0) {
                playSound(0);
            }
            menuState = previousMenuState;
            activeMenu = previousMenu;
            langFileName = new StringBuffer().append("lang_")
                    .append(langCodes[cursorIndex]).append(".dat").toString();
            langCode = langCodes[cursorIndex];
            try {
                loadStrings(new StringBuffer().append("lang_")
                        .append(langCodes[cursorIndex]).append(".dat")
                        .toString());
                Resources.saveSettings();
            } catch (Exception e) {
            }
            cursorIndex = 0;
            return;
        case -6:
            if (menuState != 10) {
                if (menuState != 1 && menuState != 0) {
                    if (menuState == 7) {
                        if (gameMode == MODE_LEVELS) {
                            if (languageCount > 1) {
                                optionsMenu = optionsLevelsLanguage;
                            } else {
                                optionsMenu = optionsLevels;
                            }
                        } else if (languageCount > 1) {
                            optionsMenu = optionsLanguage;
                        } else {
                            optionsMenu = optionsBasic;
                        }
                        activeMenu = optionsMenu;
                        menuState = 2;
                        cursorIndex = 0;
                        lastCursorIndex = 0;
                        menuScroll = 0;
                        return;
                    }
                    if (menuState == 9) {
                        if (gameMode == MODE_LEVELS) {
                            if (languageCount > 1) {
                                optionsMenu = optionsLevelsLanguage;
                            } else {
                                optionsMenu = optionsLevels;
                            }
                        } else if (languageCount > 1) {
                            optionsMenu = optionsLanguage;
                        } else {
                            optionsMenu = optionsBasic;
                        }
                        activeMenu = optionsMenu;
                        menuState = 2;
                        cursorIndex = lastCursorIndex;
                        return;
                    }
                    if (menuState == 8) {
                        activeMenu = previousMenu;
                        menuState = previousMenuState;
                        return;
                    }
                    if (menuState != 3 && menuState != 2 && menuState != 4) {
                        if (menuState == 5) {
                            if (hasFreeSlot()) {
                                setPageText(getString((short) 95));
                                undoKeysOffered = true;
                                screenState = 6;
                                return;
                            }
                            try {
                                Resources.saveSettings();
                            } catch (Exception e) {
                            }
                            menuState = 2;
                            activeMenu = optionsMenu;
                            cursorIndex = 0;
                            lastCursorIndex = 0;
                            menuScroll = 0;
                            return;
                        }
                        break;
                    }
                    if (AudioController.currentSound == 8) {
                        playSound(0);
                    }
                    if (menuState == 4) {
                        playSound(0);
                    }
                    if (menuState == 2) {
                        try {
                            Resources.saveSettings();
                        } catch (Exception e) {
                        }
                    }
                    menuState = previousMenuState;
                    activeMenu = previousMenu;
                    cursorIndex = 0;
                    lastCursorIndex = 0;
                    menuScroll = 0;
                    return;
                }
                AudioController.stop(0);
                previousMenuState = menuState;
                previousMenu = activeMenu;
                activeMenu = quitConfirmMenu;
                menuState = 4;
                cursorIndex = 0;
                lastCursorIndex = 0;
                menuScroll = 0;
                return;
            }
            if (menuState == 10) {
                cursorIndex = 0;
                menuScroll = 0;
                activeMenu = optionsMenu;
                menuState = 2;
            }
            break;
        case Canvas.UP:
        case Canvas.KEY_NUM2:
            lastCursorIndex = cursorIndex;
            cursorIndex--;
            if (cursorIndex < 0) {
                cursorIndex = 0;
                return;
            }
            break;
        case Canvas.LEFT:
        case Canvas.KEY_NUM4:
            if (menuState != 10) {
                if (activeMenu[cursorIndex] == 12) {
                    soundModeIndex--;
                    if (soundModeIndex < 0) {
                        soundModeIndex = (byte) (soundModes.length - 1);
                    }
                    applySoundMode();
                    if (AudioController.enabled) {
                        if (soundEffectsOn && !sfxMissing) {
                            AudioController.stop(0);
                            playSound(8);
                        } else {
                            playSound(0);
                        }
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 105) {
                    vibrateFlag = !vibrateFlag;
                    if (vibrateFlag) {
                        Game.display.vibrate(500);
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 37) {
                    byte prevColor = pieceSet;
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 1;
                    } else {
                        pieceSet++;
                        if (pieceSet >= pieceSetSizes.length) {
                            pieceSet = 0;
                        }
                        bag = null;
                        bagSize = 0;
                        nextPieces[0] = -1;
                    }
                    if (prevColor != pieceSet) {
                        try {
                            Resources.saveSettings();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                if (activeMenu[cursorIndex] == 76) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 1;
                        return;
                    }
                    startLevel--;
                    if (startLevel <= 0) {
                        startLevel = 1;
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 45) {
                    shadowEnabled = !shadowEnabled;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 31) {
                    gridEnabled = !gridEnabled;
                    paintBuffer();
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 46) {
                    controlScheme--;
                    if (controlScheme < 0) {
                        controlScheme = CONTROLS_CUSTOM;
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 50) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 1;
                        return;
                    }
                    gameMode--;
                    if (gameMode < 0) {
                        gameMode = MODE_TWENTY_LAYERS;
                    }
                    if (gameMode == MODE_LEVELS) {
                        if (languageCount > 1) {
                            optionsMenu = optionsLevelsLanguage;
                        } else {
                            optionsMenu = optionsLevels;
                        }
                    } else if (languageCount > 1) {
                        optionsMenu = optionsLanguage;
                    } else {
                        optionsMenu = optionsBasic;
                    }
                    activeMenu = optionsMenu;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 78) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 1;
                        return;
                    }
                    startBlocksEnabled = !startBlocksEnabled;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 19) {
                    hintsEnabled = !hintsEnabled;
                    try {
                        Resources.saveSettings();
                    } catch (Exception e) {
                    }
                    paintBuffer();
                    return;
                }
            }
            break;
        case Canvas.RIGHT:
        case Canvas.KEY_NUM6:
            if (menuState != 10) {
                if (activeMenu[cursorIndex] == 12) {
                    soundModeIndex++;
                    if (soundModeIndex > soundModes.length - 1) {
                        soundModeIndex = 0;
                    }
                    applySoundMode();
                    if (AudioController.enabled) {
                        if (soundEffectsOn && !sfxMissing) {
                            AudioController.stop(0);
                            playSound(8);
                        } else {
                            playSound(0);
                        }
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 105) {
                    vibrateFlag = !vibrateFlag;
                    if (vibrateFlag) {
                        Game.display.vibrate(500);
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 37) {
                    byte prevColor = pieceSet;
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 1;
                    } else {
                        pieceSet++;
                        if (pieceSet >= pieceSetSizes.length) {
                            pieceSet = 0;
                        }
                        bag = null;
                        bagSize = 0;
                        nextPieces[0] = -1;
                    }
                    if (prevColor != pieceSet) {
                        try {
                            Resources.saveSettings();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                if (activeMenu[cursorIndex] == 76) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 0;
                        return;
                    }
                    startLevel++;
                    if (startLevel > levelCount) {
                        startLevel = levelCount;
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 45) {
                    shadowEnabled = !shadowEnabled;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 31) {
                    gridEnabled = !gridEnabled;
                    paintBuffer();
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 46) {
                    controlScheme++;
                    if (controlScheme > CONTROLS_CUSTOM) {
                        controlScheme = CONTROLS_HOLD;
                    }
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 50) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 0;
                        return;
                    }
                    gameMode++;
                    if (gameMode > MODE_TWENTY_LAYERS) {
                        gameMode = MODE_LEVELS;
                    }
                    if (gameMode == MODE_LEVELS) {
                        if (languageCount > 1) {
                            optionsMenu = optionsLevelsLanguage;
                        } else {
                            optionsMenu = optionsLevels;
                        }
                    } else if (languageCount > 1) {
                        optionsMenu = optionsLanguage;
                    } else {
                        optionsMenu = optionsBasic;
                    }
                    activeMenu = optionsMenu;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 78) {
                    if (!gameOver) {
                        activeMenu = endGameConfirmMenu;
                        menuState = 9;
                        lastCursorIndex = cursorIndex;
                        cursorIndex = 0;
                        navDirection = 0;
                        return;
                    }
                    startBlocksEnabled = !startBlocksEnabled;
                    try {
                        Resources.saveSettings();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (activeMenu[cursorIndex] == 19) {
                    hintsEnabled = !hintsEnabled;
                    try {
                        Resources.saveSettings();
                    } catch (Exception e) {
                    }
                    paintBuffer();
                    return;
                }
            }
            break;
        case Canvas.DOWN:
        case Canvas.KEY_NUM8:
            lastCursorIndex = cursorIndex;
            cursorIndex++;
            if (cursorIndex > activeMenu.length - 1) {
                cursorIndex = (byte) (activeMenu.length - 1);
                return;
            }
            break;
        default:
            break;
        }
    }

    public final void handleLanguageKey(int key, int gameAction) throws Exception {
        switch (key) {
        case -7:
        case -6:
        case -5:
        case Canvas.KEY_NUM5:
            loadStrings(new StringBuffer().append("lang_")
                    .append(langCodes[cursorIndex]).append(".dat").toString());
            langFileName = new StringBuffer().append("lang_")
                    .append(langCodes[cursorIndex]).append(".dat").toString();
            langCode = langCodes[cursorIndex];
            try {
                Resources.saveSettings();
            } catch (Exception e) {
            }
            screenState = 13;
            cursorIndex = 0;
            return;
        case Canvas.UP:
        case Canvas.KEY_NUM2:
            if (cursorIndex > 0) {
                cursorIndex--;
            }
            break;
        case Canvas.DOWN:
        case Canvas.KEY_NUM8:
            if (cursorIndex < languageList.length - 1) {
                cursorIndex++;
                return;
            }
            break;
        default:
            break;
        }
    }

    public final void handleHighScoreKey(int key, int gameAction) throws Exception {
        switch (key) {
        case -6:
            if (canQuit) {
                return;
            }
            screenState = 2;
            return;
        case Canvas.UP:
        case Canvas.KEY_NUM2:
            scoresPieceSet--;
            if (scoresPieceSet < 0) {
                scoresPieceSet = 1;
                return;
            }
            break;
        case Canvas.LEFT:
        case Canvas.KEY_NUM4:
            scoresGameMode--;
            if (scoresGameMode < 0) {
                scoresGameMode = (byte) (MODE_COUNT - 1);
            }
            columnSwitchTime = System.currentTimeMillis();
            return;
        case Canvas.RIGHT:
        case Canvas.KEY_NUM6:
            scoresGameMode++;
            if (scoresGameMode == MODE_COUNT) {
                scoresGameMode = 0;
            }
            columnSwitchTime = System.currentTimeMillis();
            break;
        case Canvas.DOWN:
        case Canvas.KEY_NUM8:
            scoresPieceSet++;
            if (scoresPieceSet == 2) {
                scoresPieceSet = 0;
                return;
            }
            break;
        default:
            break;
        }
    }

    public final void handleHelpKey(int keyCode, int gameAction) throws Exception {
        switch (keyCode) {
            case -6:
                screenState = 2;
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (textLines != null && textLines.size() > 0 && firstTextLine > 0) {
                    firstTextLine--;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                { // cycles backwards through the help pages
                    String helpMessage;
                    if (helpPageTitle == 40) {
                        helpPageTitle = 41;
                        helpMessage = getString((short) 44);
                    } else if (helpPageTitle == 42) {
                        helpPageTitle = 40;
                        helpMessage = getString((short) 43);
                    } else {
                        helpPageTitle = 42;
                        helpMessage = new StringBuffer().append(getString((short) 73))
                            .append("\n\n").append(getString((short) 74))
                            .append("\n\n").append(getString((short) 75)).toString();
                    }
                    wrapText(helpMessage, boxTextWidth, 2);
                    holdStartTime = -1L;
                    return;
                }
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                { // cycles forwards through the help pages
                    String helpMessage;
                    if (helpPageTitle == 40) {
                        helpPageTitle = 42;
                        helpMessage = new StringBuffer().append(getString((short) 73))
                            .append("\n\n").append(getString((short) 74))
                            .append("\n\n").append(getString((short) 75)).toString();
                    } else if (helpPageTitle == 42) {
                        helpPageTitle = 41;
                        helpMessage = getString((short) 44);
                    } else {
                        helpPageTitle = 40;
                        helpMessage = getString((short) 43);
                    }
                    wrapText(helpMessage, boxTextWidth, 2);
                    holdStartTime = -1L;
                    return;
                }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (textLines != null && textLines.size() > 0 && firstTextLine < textLines.size() - textBoxLines) {
                    firstTextLine++;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            default:
                break;
        }
    }

    public final void handleAboutKey(int keyCode, int gameAction) throws Exception {
        switch (keyCode) {
            case -6:
                screenState = 2;
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (textLines != null && textLines.size() > 0 && firstTextLine > 0) {
                    firstTextLine--;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                return;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                return;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (textLines != null && textLines.size() > 0 && firstTextLine < textLines.size() - textBoxLines) {
                    firstTextLine++;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            default:
                break;
        }
    }

    public final void handleDialogKey(int keyCode, int gameAction) throws Exception {
        switch (keyCode) {
            case -7:
            case Canvas.DOWN:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM8:
                if (undoKeysOffered && keyCode == -7) {
                    // restore the default key mapping
                    for (int i = 0; i < customKeyCodes.length; i++) {
                        customKeyCodes[i] = savedCustomKeyCodes[i];
                    }
                    undoKeysOffered = false;
                    screenState = 2;
                    return;
                }
                if (textPageStart != textPageEnd && textPageEnd != pageText.length()) {
                    textPageStart = textPageEnd;
                    return;
                }
                textPageStart = 0;
                return;
            case -6:
                screenState = 2;
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                return;
            default:
                break;
        }
    }

    public final void handleNameEntryKey(int keyCode, int gameAction) throws Exception {
        // pressing a different key moves on to the next character
        if (MenuScreen.lastKeyCode != -313 && MenuScreen.lastKeyCode != keyCode && nameCursor < nameGlyphs.length - 1) {
            nameCursor++;
        }
        MenuScreen.lastKeyCode = keyCode;
        MenuScreen.lastKeyTime = System.currentTimeMillis();
        switch (keyCode) {
            case -7:
            case -5:
                {
                    // commit the entered name with the score
                    String name = "";
                    int nonEmpty = 0;
                    for (int k = 0; k < nameGlyphs.length; k++) {
                        name = new StringBuffer().append(name).append((char) (nameGlyphs[k] + 33)).toString();
                        if (nameGlyphs[k] > -1) nonEmpty = 1;
                    }
                    String trimmed = name.trim();
                    if (nonEmpty != 0) {
                        scoresGameMode = gameMode;
                        scoresPieceSet = gamePieceSet;
                        firstColumnShown = true;
                        columnSwitchTime = System.currentTimeMillis();
                        Resources.saveScore(currentScore, trimmed, totalTimeMs, scoresGameMode, scoresPieceSet);
                        setPageText(Resources.getScoreText(scoresGameMode, scoresPieceSet));
                        screenState = 5;
                        activeMenu = mainMenu;
                        menuState = 0;
                    }
                    break;
                }
            case Canvas.LEFT:
                nameCursor--;
                MenuScreen.lastKeyCode = -313;
                if (nameCursor < 0) {
                    nameCursor = (byte) (nameGlyphs.length - 1);
                    return;
                }
                break;
            case Canvas.RIGHT:
                nameCursor++;
                MenuScreen.lastKeyCode = -313;
                if (nameCursor > nameGlyphs.length - 1) {
                    nameCursor = 0;
                    return;
                }
                break;
            case Canvas.KEY_NUM0: // toggles between 0 and blank
                if (nameGlyphs[nameCursor] == 15) {
                    nameGlyphs[nameCursor] = -1;
                } else if (nameGlyphs[nameCursor] == -1) {
                    nameGlyphs[nameCursor] = 15;
                } else {
                    nameGlyphs[nameCursor] = -1;
                }
                break;
            case Canvas.KEY_NUM1: // cycles through punctuation, then 1
                if (nameGlyphs[nameCursor] >= 0 && nameGlyphs[nameCursor] < 14) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 14) {
                    nameGlyphs[nameCursor] = 16;
                } else {
                    nameGlyphs[nameCursor] = 0;
                }
                break;
            case Canvas.KEY_NUM2: // cycles A, B, C, 2
                if (nameGlyphs[nameCursor] >= 32 && nameGlyphs[nameCursor] < 34) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 34) {
                    nameGlyphs[nameCursor] = 17;
                } else {
                    nameGlyphs[nameCursor] = 32;
                }
                break;
            case Canvas.KEY_NUM3: // cycles D, E, F, 3
                if (nameGlyphs[nameCursor] >= 35 && nameGlyphs[nameCursor] < 37) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 37) {
                    nameGlyphs[nameCursor] = 18;
                } else {
                    nameGlyphs[nameCursor] = 35;
                }
                break;
            case Canvas.KEY_NUM4: // cycles G, H, I, 4
                if (nameGlyphs[nameCursor] >= 38 && nameGlyphs[nameCursor] < 40) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 40) {
                    nameGlyphs[nameCursor] = 19;
                } else {
                    nameGlyphs[nameCursor] = 38;
                }
                break;
            case Canvas.KEY_NUM5: // cycles J, K, L, 5
                if (nameGlyphs[nameCursor] >= 41 && nameGlyphs[nameCursor] < 43) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 43) {
                    nameGlyphs[nameCursor] = 20;
                } else {
                    nameGlyphs[nameCursor] = 41;
                }
                break;
            case Canvas.KEY_NUM6: // cycles M, N, O, 6
                if (nameGlyphs[nameCursor] >= 44 && nameGlyphs[nameCursor] < 46) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 46) {
                    nameGlyphs[nameCursor] = 21;
                } else {
                    nameGlyphs[nameCursor] = 44;
                }
                break;
            case Canvas.KEY_NUM7: // cycles P, Q, R, S, 7
                if (nameGlyphs[nameCursor] >= 47 && nameGlyphs[nameCursor] < 50) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 50) {
                    nameGlyphs[nameCursor] = 22;
                } else {
                    nameGlyphs[nameCursor] = 47;
                }
                break;
            case Canvas.KEY_NUM8: // cycles T, U, V, 8
                if (nameGlyphs[nameCursor] >= 51 && nameGlyphs[nameCursor] < 53) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 53) {
                    nameGlyphs[nameCursor] = 23;
                } else {
                    nameGlyphs[nameCursor] = 51;
                }
                break;
            case Canvas.KEY_NUM9: // cycles W, X, Y, Z, 9
                if (nameGlyphs[nameCursor] >= 54 && nameGlyphs[nameCursor] < 57) {
                    nameGlyphs[nameCursor]++;
                } else if (nameGlyphs[nameCursor] == 57) {
                    nameGlyphs[nameCursor] = 24;
                } else {
                    nameGlyphs[nameCursor] = 54;
                }
                break;
            default:
                break;
        }
    }

    public final synchronized void queueKeyPress(int keyCode) {
        keyPressPending = true;
        pendingKeyCode = keyCode;
        changeHeldKeyCount(1);
        if (musicRestartPending) {
            musicRestartPending = false;
            AudioController.stop(soundIndex);
            playSound(0);
        }
    }

    public final synchronized void changeHeldKeyCount(int delta) {
        if (delta == 0) {
            heldKeyCount = 0;
        } else {
            heldKeyCount += delta;
        }
    }

    public final synchronized void setFirstKeySlotFree(boolean free) {
        firstKeySlotFree = free;
    }

    public final synchronized void setSecondKeySlotFree(boolean free) {
        secondKeySlotFree = free;
    }

    public final synchronized void onKeyPressed(int keyCode) {
        try {
            keyUp = false;
            if (!firstKeySlotFree && !secondKeySlotFree) { // skip, until both keys are released
                return;
            }
            if (keyCode < 0 && keyCode != -6 && keyCode != -7 && keyCode != -5) {
                try {
                    heldKey = keyCode = canvas.getGameAction(keyCode);
                } catch (Exception ex) {
                    heldKey = keyCode;
                }
            } else {
                heldKey = keyCode;
            }
            if (firstKeySlotFree) {
                firstHeldKey = heldKey;
                setFirstKeySlotFree(false);
                if (secondHeldKey == firstHeldKey && !secondKeySlotFree) {
                    setSecondKeySlotFree(true);
                }
            } else if (secondKeySlotFree) {
                secondHeldKey = heldKey;
                setSecondKeySlotFree(false);
                if (secondHeldKey == firstHeldKey && !firstKeySlotFree) {
                    setFirstKeySlotFree(true);
                }
            }
            if (screenState == 0) {
                handleGameKey(keyCode, heldKey);
            } else if (screenState == 2) {
                handleMainMenuKey(keyCode, heldKey);
            } else if (screenState == 14) {
                handleLanguageKey(keyCode, heldKey);
            } else if (screenState == 9) {
                moreGamesMenu.handleKey(keyCode, game);
            } else if (screenState == 5) {
                handleHighScoreKey(keyCode, heldKey);
            } else if (screenState == 8) {
                handleHelpKey(keyCode, heldKey);
            } else if (screenState == 7) {
                handleAboutKey(keyCode, heldKey);
            } else if (screenState == 6) {
                handleDialogKey(keyCode, heldKey);
            } else if (screenState == 10) {
                handleNameEntryKey(keyCode, heldKey);
            } else if (screenState == 3) {
                hasError = false;
            } else if (screenState == 1 && startupStep == startupSoundStep) {
                if (keyCode == -6) {
                    soundModeIndex = indexOfSoundMode((byte) 0);
                    applySoundMode();
                    startupStep = (byte) (startupSoundStep + 1);
                }
                if (keyCode == -7 || keyCode == Canvas.KEY_NUM5) {
                    if (!musicMissing && !sfxMissing) {
                        if (soundEffectsOn) {
                            soundModeIndex = indexOfSoundMode((byte) 2);
                        } else {
                            soundModeIndex = indexOfSoundMode((byte) 1);
                        }
                    } else {
                        soundModeIndex = indexOfSoundMode((byte) 3);
                    }
                    applySoundMode();
                    startupStep = (byte) (startupSoundStep + 1);
                }
            }
            return;
        } catch (Exception ex) {
            Thread.yield();
            return;
        }
    }

    public final synchronized void onKeyReleased(int keyCode) {
        changeHeldKeyCount(-1);
        if (keyCode < 0 && keyCode != -6 && keyCode != -7 && keyCode != -5) {
            try {
                keyCode = canvas.getGameAction(keyCode);
            } catch (Exception ex) {
            }
        }
        if (!firstKeySlotFree && keyCode == firstHeldKey) {
            setFirstKeySlotFree(true);
        } else if (!secondKeySlotFree && keyCode == secondHeldKey) {
            setSecondKeySlotFree(true);
        }
        keyUp = true;
        softDropping = false;
    }

    public final void drawTimerBar(Graphics g) {
        int totalMs = (int) timedLimitMs;
        long elapsed = System.currentTimeMillis() - levelStartTime;
        int timerWidth = timerImage.getWidth();
        int timerHeight = timerImage.getHeight();
        int elapsedWidth = (int) (elapsed * timerWidth / totalMs);
        g.setClip(pitX + panelLeftWidth, pitY - timerHeight, timerWidth - elapsedWidth, timerHeight);
        g.drawImage(timerImage, pitX + panelLeftWidth, pitY, Graphics.BOTTOM | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public final void drawSoftKeyLabels(Graphics g, String rightLabel, String leftLabel) {
        g.setColor(highlightColor);
        int lineHeight = fontLineHeights[0];
        String leftText;
        String rightText;
        if (swapSoftKeys) {
            leftText = rightLabel;
            rightText = leftLabel;
        } else {
            leftText = leftLabel;
            rightText = rightLabel;
        }
        if (screenState != 1) {
            if (rightText != null) {
                drawText(g, rightText, screenWidth - fontDescents[0], screenHeight - lineHeight, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.RIGHT, false);
            }
            if (leftText != null) {
                drawText(g, leftText, fontDescents[0], screenHeight - lineHeight, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.LEFT, false);
                return;
            }
        } else {
            // outlined labels
            if (rightText != null) {
                drawText(g, rightText, screenWidth - fontDescents[1] - 1, screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.RIGHT, false);
                drawText(g, rightText, screenWidth - fontDescents[1] + 1, screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.RIGHT, false);
                drawText(g, rightText, screenWidth - fontDescents[1], screenHeight - lineHeight - 2 + 1, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.RIGHT, false);
                drawText(g, rightText, screenWidth - fontDescents[1], screenHeight - lineHeight - 2 - 1, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.RIGHT, false);
                drawText(g, rightText, screenWidth - fontDescents[0], screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.RIGHT, false);
            }
            if (leftText != null) {
                drawText(g, leftText, fontDescents[1] - 1, screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.LEFT, false);
                drawText(g, leftText, fontDescents[1] + 1, screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.LEFT, false);
                drawText(g, leftText, fontDescents[1], screenHeight - lineHeight - 2 - 1, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.LEFT, false);
                drawText(g, leftText, fontDescents[1], screenHeight - lineHeight - 2 + 1, screenWidth, screenHeight, (byte) 1, Graphics.TOP | Graphics.LEFT, false);
                drawText(g, leftText, fontDescents[0], screenHeight - lineHeight - 2, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.LEFT, false);
            }
        }
    }

    public final void drawHud(Graphics g) {
        if (gameMode != MODE_LEVELS && gameMode != MODE_TIME_ATTACK) {
            if (gameMode == MODE_TWENTY_LAYERS) {
                String timeText = formatTime(0L, false);
                if (elapsedMs > 0L) {
                    timeText = formatTime(elapsedMs, false);
                }
                if (popupTitle == null && popupText == null || popupTitle == getString((short) 108)) {
                    if (System.currentTimeMillis() - levelStartTime > 0L) {
                        timeText = formatTime(System.currentTimeMillis() - levelStartTime, false);
                    } else {
                        timeText = formatTime(0L, false);
                    }
                }
                drawClock(g, timeText, pitX + panelInnerX, pitY - hudHeight, numberImage1, alignLeft);
            }
        } else if (blinkStart > 0L && System.currentTimeMillis() - blinkStart < blinkPeriod) {
            drawNumber(g, String.valueOf(currentScore), pitX + panelInnerX, pitY - hudHeight, scoreFlashDigits, alignLeft);
        } else {
            drawNumber(g, String.valueOf(currentScore), pitX + panelInnerX, pitY - hudHeight, numberImage1, alignLeft);
            blinkStart = 0L;
        }

        if (gameMode == MODE_LEVELS || gameMode == MODE_TWENTY_LAYERS) {
            drawNumber(g, String.valueOf(layersLeft), pitX + panelEndX, pitY - hudHeight, numberImage1, alignRight);
        }

        // block icons stacked upwards from the bottom of the board
        for (int i = maxDepth - 1; i >= 0; i--) {
            if (i >= stackTop) {
                int topY = 0;
                if (i < boardDepth - 1) {
                    topY = gaugeLayerImages[0].getHeight() + gaugeLayerImages[1].getHeight() * (boardDepth - 1 - i - 1);
                }
                g.drawImage(gaugeLayerImages[boardDepth - 1 - i], pitX + pitImageWidth + (gaugeImage.getWidth() >> 1) - (gaugeLayerImages[boardDepth - 1 - i].getWidth() >> 1), screenHeight - footerY - topY, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        if (popupTitle == null && popupText == null || popupTitle == getString((short) 108)) {
            drawNextPieces(g);
        }
    }

    public final void drawNextPieces(Graphics g) {
        if (nextPieces[0] != -1 && hintsEnabled) {
            g.setColor(16777215);
            g.setClip(pitX + hudWidth - nextPieceFrameWidth, pitY - hudHeight, nextPieceFrameWidth, nextPieceFrameHeight);
            g.drawImage(nextPieceImage, pitX + hudWidth - nextPieceFrameWidth - (nextPieces[0] - 1) * nextPieceFrameWidth, pitY - hudHeight, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);

            for (int j = 1; j < nextPieces.length; j++) {
                g.setClip(pitX + pitImageWidth, pitY - hudHeight + nextPieceFrameHeight + (j - 1) * laterPieceFrameHeight, laterPieceFrameWidth, laterPieceFrameHeight);
                g.drawImage(laterPiecesImage, pitX + pitImageWidth - (nextPieces[j] - 1) * laterPieceFrameWidth, pitY - hudHeight + nextPieceFrameHeight + (j - 1) * laterPieceFrameHeight, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    public static final void drawBoard(Graphics g) {

        stackTop = boardDepth;

        // Iterate each depth layer, starting from the deepest one
        for (int depth = boardDepth - 1; depth >= 0; depth--) {
            int brush = layerDarkColors[boardDepth - 1 - depth];

            // First pass: draw the faces of occupied cells
            for (int y = 0; y < boardRows; y++) {
                for (int x = 0; x < boardCols; x++) {

                    // Occupied cell
                    if (getCell(x, y, depth)) {
                        stackTop = depth;
                        // Project 4 corner coordinates of the current cube
                        int x1;
                        int y1;
                        int x2;
                        int y2;
                        int x3;
                        int y3;
                        int x4;
                        int y4;

                        int[] outerStart;
                        x1 = (outerStart = toScreenPosition(x, y, depth + 1))[0];
                        y1 = outerStart[1];
                        int[] outerEnd;
                        x2 = (outerEnd = toScreenPosition(x + 1, y + 1, depth + 1))[0];
                        y2 = outerEnd[1];
                        int[] innerStart;
                        x3 = (innerStart = toScreenPosition(x, y, depth))[0];
                        y3 = innerStart[1];
                        int[] innerEnd;
                        x4 = (innerEnd = toScreenPosition(x + 1, y + 1, depth))[0];
                        y4 = innerEnd[1];

                        boolean coveredLeft = false; // neighbour at x - 1
                        boolean coveredRight = false; // neighbour at x + 1
                        boolean coveredUp = false; // neighbour at y - 1
                        boolean coveredDown = false; // neighbour at y + 1
                        int probeDepth = depth;

                        // Look down through the layers for neighbours beside this cell; out of range counts as covered
                        while ((!coveredUp || !coveredLeft || !coveredRight || !coveredDown) && probeDepth >= 0) {
                            try {
                                if (!coveredUp)
                                    coveredUp = getCell(x, y - 1, probeDepth);
                            } catch (Exception e) {
                                coveredUp = true;
                            }
                            try {
                                if (!coveredDown)
                                    coveredDown = getCell(x, y + 1, probeDepth);
                            } catch (Exception e) {
                                coveredDown = true;
                            }
                            try {
                                if (!coveredLeft)
                                    coveredLeft = getCell(x - 1, y, probeDepth);
                            } catch (Exception e) {
                                coveredLeft = true;
                            }
                            try {
                                if (!coveredRight)
                                    coveredRight = getCell(x + 1, y, probeDepth);
                            } catch (Exception e) {
                                coveredRight = true;
                            }
                            --probeDepth;
                        }

                        // Paint the top face when any exposed neighbour is found
                        if (!coveredUp || !coveredLeft || !coveredRight || !coveredDown) {
                            g.setColor(brush);
                            g.fillRect(x1, y1, x2 - x1, y2 - y1);
                        }

                        // Paint the side faces when any exposed neighbour is found
                        if (!coveredUp || !coveredLeft || !coveredRight || !coveredDown) {
                            g.setColor(brush);
                            toScreenPoint(gridWidth, y, depth);
                            toScreenPoint(x, gridHeight, depth);
                            if (x1 < x3 && y3 < y1) {
                                drawTriangle(g, x1, y1, x3, y3, x3, y1);
                            } else if (x1 > x3 && y3 > y1) {
                                drawTriangle(g, x1, y1, x3, y3, x1, y3);
                            }

                            if (x2 < x4 && y2 < y4) {
                                drawTriangle(g, x2, y1, x4, y3, x2, y3);
                            } else if (x2 > x4 && y2 > y4) {
                                drawTriangle(g, x2, y1, x4, y3, x4, y1);
                            }

                            if (x2 < x4 && y2 > y4) {
                                drawTriangle(g, x2, y2, x4, y4, x2, y4);
                            } else if (x2 > x4 && y4 > y2) {
                                drawTriangle(g, x2, y2, x4, y4, x4, y2);
                            }

                            if (x2 < x4 && y4 > y2) {
                                drawTriangle(g, x1, y2, x3, y4, x3, y2);
                            } else if (x2 > x4 && y2 > y4) {
                                drawTriangle(g, x1, y2, x3, y4, x1, y4);
                            }

                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                    }
                }
            }

            // Second pass: draw the block images of cells whose lower layer is empty
            for (int y = 0; y < boardRows; y++) {
                for (int x = 0; x < boardCols; x++) {
                    boolean neighborBelow = false;

                    try {
                        neighborBelow = getCell(x, y, depth - 1);
                    } catch (Exception e) {
                    }

                    if (getCell(x, y, depth) & !neighborBelow) {
                        boolean coveredLeft = false;
                        boolean coveredRight = false;
                        boolean coveredUp = false;
                        boolean coveredDown = false;
                        boolean coveredBelow = false;
                        int probeDepth = depth - 1;

                        while ((!coveredBelow || !coveredLeft || !coveredRight || !coveredDown || !coveredUp) && probeDepth >= 1) {
                            try {
                                if (!coveredBelow)
                                    coveredBelow = getCell(x, y, probeDepth);
                            } catch (Exception e) {
                                coveredBelow = true;
                            }

                            try {
                                if (!coveredUp)
                                    coveredUp = getCell(x, y - 1, probeDepth);
                            } catch (Exception e) {
                                coveredUp = true;
                            }

                            try {
                                if (!coveredDown)
                                    coveredDown = getCell(x, y + 1, probeDepth);
                            } catch (Exception e) {
                                coveredDown = true;
                            }

                            try {
                                if (!coveredLeft)
                                    coveredLeft = getCell(x - 1, y, probeDepth);
                            } catch (Exception e) {
                                coveredLeft = true;
                            }

                            try {
                                if (!coveredRight)
                                    coveredRight = getCell(x + 1, y, probeDepth);
                            } catch (Exception e) {
                                coveredRight = true;
                            }

                            --probeDepth;
                        }

                        if (getCell(x, y, depth)
                                && (!coveredBelow || !coveredLeft || !coveredRight || !coveredDown || !coveredUp)) {
                            int[] position;
                            int screenX = (position = toScreenPosition(x, y, depth))[0];
                            int screenY = position[1];
                            g.drawImage(blockImages[boardDepth - 1 - depth], screenX, screenY, Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                    }
                }
            }
        }
    }

    public static final void drawTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public static final void drawActivePieces(Graphics g) {
        for (int i = 0; i < effectPool.length; i++) {
            if (effectPool[i] != null && effectPool[i].active) {
                drawAligned(g, effectPool[i].image, effectPool[i].kind, Effect.frames[effectPool[i].kind][effectPool[i].anim][effectPool[i].tick], effectPool[i].x, effectPool[i].y, effectPool[i].align);
            }
        }
    }

    public final synchronized void paintGame(Graphics g) {
        lastFrameTime = System.currentTimeMillis();
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        currentPiece.paint(g);

        if (gameMode == MODE_TIME_ATTACK) {
            drawTimerBar(g);
        }

        for (int i = 0; i < spritePool.length; i++) {
            if (spritePool[i] != null && spritePool[i].active) {
                drawSprite(g, spritePool[i]);
            }
        }

        drawActivePieces(g);
        drawHud(g);

        // Draw the marker on each row from the first to the last one
        int lastLayer = currentPiece.getBottomLayer();
        int firstLayer = currentPiece.getTopLayer();
        int gaugeTopOffset = gaugeLayerImages[0].getHeight() + gaugeLayerImages[1].getHeight() * (boardDepth - 1 - 1);

        for (int layer = firstLayer; layer <= lastLayer; layer++) {
            g.drawImage(gaugeMarkerImage, pitX + pitImageWidth + (gaugeImage.getWidth() >> 1) - (gaugeMarkerImage.getWidth() >> 1), screenHeight - footerY - gaugeTopOffset
                    + layer * gaugeLayerImages[1].getHeight() - (gaugeLayerImages[1].getHeight() >> 1) - (gaugeMarkerImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        }

        // Popup text, scrolled in and out for some messages
        if (popupTitle != null
                && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {

            if (popupSparklePending) {
                drawText(g, popupTitle,
                        pitX + (pitImageWidth >> 1) - popupScrollX,
                        centerY - fontLineHeights[3],
                        pitImageWidth, screenHeight,
                        (byte) 3, Graphics.HCENTER, true);
            } else {
                drawText(g, popupTitle,
                        pitX + (pitImageWidth >> 1) - popupScrollX,
                        centerY - fontLineHeights[3],
                        pitImageWidth, screenHeight,
                        (byte) 3, Graphics.HCENTER, false);
            }

            if (popupTitle == getString((short) (54))
                    || popupTitle == getString((short) (55))
                    || popupTitle == getString((short) (56))
                    || popupTitle == getString((short) (106))
                    || popupTitle == getString((short) (107))
                    || popupTextOffsetY != 0) {

                int step = (screenWidth / 35);
                if (screenWidth > 240) {
                    step = (screenWidth / 20);
                }

                if (popupScrollX > 0) {
                    popupScrollX -= step;
                }
                if (popupScrollX < 0 && popupTextOffsetY > 0) {
                    popupScrollX = 0;
                }
                if (popupScrollX == 0 && popupTextOffsetY > 0) {
                    if (screenWidth > 240) {
                        popupTextOffsetY -= 3;
                    } else {
                        popupTextOffsetY -= 2;
                    }
                }
                if (popupTextOffsetY < 0) {
                    popupTextOffsetY = 0;
                }
                if (popupScrollX == 0 && popupTextOffsetY == 0) {
                    if (screenWidth > 240) {
                        popupHoldTicks += 2;
                    } else {
                        popupHoldTicks++;
                    }
                }
                if (popupHoldTicks > 30) {
                    popupScrollX -= step;
                }
            }
        } else {
            popupTitle = null;
            popupScrollX = 0;
            popupTextOffsetY = 0;
            popupDuration = 1;
            popupHoldTicks = 0;
        }
        if (popupText != null
                && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
            g.drawImage(panelRight, pitX, pitY - hudHeight,
                    Graphics.LEFT | Graphics.TOP);
            drawHud(g);
            if (popupScrollX == 0) {
                drawWrappedText(g, popupText, 0, 5, pitImageWidth - textMarginX, pitX + (pitImageWidth >> 1), centerY - popupTextOffsetY,
                        3, (byte) 0);
            }
        } else {
            popupDuration = 1;
            popupText = null;
        }

        int arrowX;
        if (swapSoftKeys) {
            arrowX = (int) Effect.frameValue(2, 1, 2);
        } else {
            arrowX = screenWidth - 2 * Effect.frameValue(2, 1, 2);

        }
        int arrowY = screenHeight - Effect.frameValue(2, 1, 3) - 2;
        g.setClip(arrowX, arrowY, Effect.frameValue(2, 1, 2), Effect.frameValue(2, 1, 3));
        g.drawImage(arrowImage, arrowX - Effect.frameValue(2, 1, 0), arrowY - Effect.frameValue(2, 1, 1), Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, screenWidth, screenHeight);
        framePainted = true;
    }

    public final synchronized void paintLanguages(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int y = centerY - fontLineHeights[0] * (languageList.length >> 1);
        for (int i = 0; i < languageList.length; i++) {
            if (i == cursorIndex) {
                g.setColor(16777215);
                g.fillRect(10,
                        y - fontDescents[1] + i * fontLineHeights[1],
                        screenWidth - 20,
                        fontLineHeights[1] + 1);
                drawText(g,
                        getLanguageName((short) i),
                        screenWidth >> 1,
                        y + i * fontLineHeights[1],
                        screenWidth,
                        screenHeight,
                        (byte) 1,
                        Graphics.HCENTER | Graphics.TOP,
                        false);
            } else {
                drawText(g,
                        getLanguageName((short) i),
                        screenWidth >> 1,
                        y + i * fontLineHeights[0],
                        screenWidth,
                        screenHeight,
                        (byte) 0,
                        Graphics.HCENTER | Graphics.TOP,
                        false);
            }
        }
    }

    public final synchronized void paintMenu(Graphics g) {
        drawMenuBackground(g);
        int i = menuTop;
        int count = 0;
        if (activeMenu == quitConfirmMenu) {
            wrapText(getString((short) 81), wrapWidth, 0);
            count = this.textLines.size();
            int y = textTitleY
                    + ((screenHeight - fontLineHeights[0] - fontDescents[0] - textTitleY) >> 1)
                    - fontLineHeights[0] * (count >> 1);
            g.setColor(outlineColor);
            drawWrappedText(g, getString((short) 81), 0, count,
                    wrapWidth, textMarginX, y, Graphics.HCENTER, (byte) 0);
            this.textLines.removeAllElements();
            this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
            return;
        }
        if (activeMenu == resetScoresConfirmMenu) {
            wrapText(getString((short) 97), wrapWidth, 0);
            count = this.textLines.size();
            int y = textTitleY
                    + ((screenHeight - fontLineHeights[0] - fontDescents[0] - textTitleY) >> 1)
                    - fontLineHeights[0] * (count >> 1);
            g.setColor(outlineColor);
            drawWrappedText(g, getString((short) 97), 0, count, wrapWidth,
                    textMarginX, y, Graphics.HCENTER, (byte) 0);
            this.textLines.removeAllElements();
            this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
            return;
        }
        if (activeMenu == newGameConfirmMenu) {
            wrapText(getString((short) 99), wrapWidth, 0);
            count = this.textLines.size();
            int y = textTitleY
                    + ((screenHeight - fontLineHeights[0] - fontDescents[0] - textTitleY) >> 1)
                    - fontLineHeights[0] * (count >> 1);
            g.setColor(outlineColor);
            drawWrappedText(g, getString((short) 99), 0, count, wrapWidth,
                    textMarginX, y, Graphics.HCENTER, (byte) 0);
            this.textLines.removeAllElements();
            this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
            return;
        }
        if (activeMenu == endGameConfirmMenu) {
            wrapText(getString((short) 98), wrapWidth, 0);
            count = this.textLines.size();
            int y = textTitleY
                    + ((screenHeight - fontLineHeights[0] - fontDescents[0] - textTitleY) >> 1)
                    - fontLineHeights[0] * (count >> 1);
            g.setColor(outlineColor);
            drawWrappedText(g, getString((short) 98), 0, count, wrapWidth,
                    textMarginX, y, Graphics.HCENTER, (byte) 0);
            this.textLines.removeAllElements();
            this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
            return;
        }

        // Index of the last visible row, and the scroll offset kept in menuScroll
        byte lastVisible = (byte) (activeMenu.length > menuRows ? menuRows - 1
                : activeMenu.length - 1);
        byte savedOffset = this.menuScroll;
        if (this.lastCursorIndex > this.cursorIndex) {
            this.menuScroll = savedOffset;
            if (this.menuScroll > this.cursorIndex - 1) {
                --this.menuScroll;
            }
        } else if (this.lastCursorIndex < this.cursorIndex) {
            this.menuScroll = savedOffset;
            if (this.menuScroll + lastVisible < this.cursorIndex + 1) {
                ++this.menuScroll;
            }
        } else {
            this.menuScroll = savedOffset;
        }

        if (this.cursorIndex == activeMenu.length - 1) {
            this.menuScroll = (byte) (this.cursorIndex - lastVisible);
        } else if (this.cursorIndex <= 1) {
            this.menuScroll = 0;
        }

        if (this.menuScroll < 0) {
            this.menuScroll = 0;
        }
        for (byte k = 0; k <= lastVisible; k++) {
            byte itemIndex;
            String label = null;
            if (activeMenu[itemIndex = (byte) (this.menuScroll + k)] == 78) {
                if (startBlocksEnabled) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 14);
                } else {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 15);
                }
            } else if (activeMenu[itemIndex] == 12) {
                if (soundModes[soundModeIndex] == 0) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 15);
                } else if (soundModes[soundModeIndex] == 1) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 101);
                } else if (soundModes[soundModeIndex] == 2) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 102);
                } else if (soundModes[soundModeIndex] == 3) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 14);
                }
            } else if (activeMenu[itemIndex] == 105) {
                if (vibrateFlag) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 14);
                } else {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 15);
                }
            } else if (activeMenu[itemIndex] == 31) {
                if (gridEnabled) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 32);
                } else {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 33);
                }
            } else if (activeMenu[itemIndex] == 46) {
                if (controlScheme == CONTROLS_HOLD) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 47);
                } else if (controlScheme == CONTROLS_CUSTOM) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 48);
                } else if (controlScheme == CONTROLS_SWITCH) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 49);
                }
            } else if (activeMenu[itemIndex] == 50) {
                if (gameMode == MODE_LEVELS) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 52);
                } else if (gameMode == MODE_TIME_ATTACK) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 51);
                } else if (gameMode == MODE_TWENTY_LAYERS) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 53);
                }
            } else if (activeMenu[itemIndex] == 45) {
                if (shadowEnabled) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 14);
                } else {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 15);
                }
            } else if (activeMenu[itemIndex] == 19) {
                if (hintsEnabled) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 29);
                } else {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 30);
                }
            } else if (activeMenu[itemIndex] == 76) {
                label = getString((short) activeMenu[itemIndex]) + startLevel;
            } else if (activeMenu[itemIndex] == 37) {
                if (pieceSetSizes[pieceSet] == 11) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 38);
                } else if (pieceSetSizes[pieceSet] == 7) {
                    label = getString((short) activeMenu[itemIndex]) + getString((short) 39);
                }
            }

            if (menuState == 10) {
                label = getLanguageName((short) activeMenu[itemIndex]);
            } else if (menuState == 5) {
                label = getString((short) (activeMenu[itemIndex])) + mapKeyToChar(customKeyCodes[itemIndex]);
            } else if (label == null) {
                label = getString((short) activeMenu[itemIndex]);
            }

            if (cursorIndex == itemIndex) {
                i = this.drawMenuRow(g, label, i, 9, true,
                        activeMenu != this.optionsMenu || activeMenu[itemIndex] == 96
                                || activeMenu[itemIndex] == 103 ? false : true,
                        false);
            } else {
                int rowStyle = 3;
                if (k == 0) {
                    rowStyle = 0;
                } else if (k == lastVisible) {
                    rowStyle = 6;
                }

                i = this.drawMenuRow(g, label, i, rowStyle, false, false, false);
            }
        }

        String secondKeyLabel = null;
        String firstKeyLabel = getString((short) 17);
        if (menuState == 1 || menuState == 0) {
            secondKeyLabel = getString((short) 7);
        }

        if (menuState == 3 || menuState == 2 || menuState == 5) {
            secondKeyLabel = getString((short) 16);
        }

        if (menuState == 2) {
            firstKeyLabel = null;
        }

        if ((menuState == 5 && !keyCaptureActive)
                || menuState == 2 && activeMenu[cursorIndex] == 46
                && controlScheme == CONTROLS_CUSTOM) {
            firstKeyLabel = getString((short) 82);
        }

        if (menuState == 2
                && (activeMenu[cursorIndex] == 96 || activeMenu[cursorIndex] == 103)) {
            firstKeyLabel = getString((short) 17);
        }

        if (menuState == 5 && keyCaptureActive) {
            if (menuState == 5 && keyCaptureActive) {
                secondKeyLabel = getString((short) 16);
                firstKeyLabel = null;
            }
        }

        if (menuState == 10) {
            secondKeyLabel = getString((short) 16);
        }

        this.drawSoftKeyLabels(g, firstKeyLabel, secondKeyLabel);
        // Scroll arrows when not all rows fit
        if (activeMenu.length > menuRows) {
            if (cursorIndex != 0) {
                g.setClip(
                        centerX - (Effect.frameValue(2, 0, 2) >> 1)
                        , menuTop - 2
                                * Effect.frameValue(2, 0, 3)
                                + (activeMenu.length > 2 ? 0 : fontLineHeights[0])
                        , Effect.frameValue(2, 0, 2)
                        , Effect.frameValue(2, 0, 3));
                g.drawImage(arrowImage, centerX - (Effect.frameValue(2, 0, 2) >> 1),
                        menuTop
                                - 2
                                * Effect.frameValue(2, 0, 3)
                                + (activeMenu.length > 2 ? 0 : fontLineHeights[0]),
                        Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, screenWidth, screenHeight);
            }

            if (cursorIndex != activeMenu.length - 1) {
                g.setClip(centerX - (Effect.frameValue(2, 1, 2) >> 1),
                        i + Effect.frameValue(2, 1, 3),
                        Effect.frameValue(2, 1, 2), Effect.frameValue(2, 1, 3));
                g.drawImage(arrowImage, centerX - (Effect.frameValue(2, 1, 2) >> 1),
                        i
                                + Effect.frameValue(2, 1, 3)
                                - Effect.frameValue(2, 1, 1), Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    
    public final synchronized void paintNameEntry(Graphics graphics) {

        drawMenuBackground(graphics);
        int yPos = drawMenuRow(graphics, getString((short) 3), textTitleY + (fontLineHeights[0] >> 1), 0, false, false, false);
        boxHeight = 2 * padding + Resources.lineCount * fontLineHeights[2];
        if (translucentBoxes) {
            if (boxTile == null) {
                boxTile = MenuScreen.createFilledImage(boxWidth, fontLineHeights[2]);
            }
            drawTiledRect(graphics, boxX, yPos, boxWidth, boxHeight);
        } else {
            graphics.setColor(boxColor);
            graphics.fillRect(boxX, yPos, boxWidth, boxHeight);
        }
        
        drawText(graphics, getString((short) 9), boxTextX, yPos + padding, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.LEFT, false);
        drawText(graphics, String.valueOf(currentScore), boxX + boxTextWidth, yPos + padding, screenWidth, screenHeight, (byte) 0, Graphics.TOP | Graphics.RIGHT, false);
        drawText(graphics, getString((short) 8), screenWidth >> 1, yPos + padding + fontLineHeights[0], screenWidth, screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
        short xPos = (short) ((screenWidth >> 1) - (nameGlyphs.length * wideCharWidths[0] >> 1));
        int hasChar = 0;
        // Move on to the next code slot once no key has been pressed for a second.
        if (System.currentTimeMillis() - lastKeyTime > 1000L && (lastKeyCode != -313 && nameCursor < (nameGlyphs.length - 1))) {
            lastKeyCode = -313;
            nameCursor++;
        } 
        for (byte i = 0; i < nameGlyphs.length; i++) {

            graphics.setColor(textColor);
            if (i == nameCursor && blinkOn) {
                if (nameGlyphs[i] == -1) {
                    drawChar(graphics, (char) (nameGlyphs[i] + 63 + 33), xPos, yPos + padding + 3 * fontLineHeights[0], (byte) 0, false);
                } else {
                    drawChar(graphics, (char) (nameGlyphs[i] + 33), xPos, yPos + padding + 3 * fontLineHeights[0], (byte) 0, false);
                }
                if (blinkTimer > 10) {
                    blinkOn = !blinkOn;
                    blinkTimer = -1;
                }

                blinkTimer ++;

            } else if (i == nameCursor && blinkOn == false) {
                if (nameGlyphs[i] == -1) {
                    drawChar(graphics, (char) (nameGlyphs[i] + 63 + 33), xPos + 1, yPos + padding + 3 * fontLineHeights[0] + 1, (byte) 0, false);
                } else {
                    drawChar(graphics, (char) (nameGlyphs[i] + 33), xPos + 1, yPos + padding + 3 * fontLineHeights[0] + 1, (byte) 0, false);
                }
                if (blinkTimer > 10) {
                    blinkOn = !blinkOn;
                    blinkTimer = -1;
                }

                blinkTimer ++;
            } else {
                if (i != nameCursor) {
                    if (nameGlyphs[i] == -1) {
                        drawChar(graphics, (char) (nameGlyphs[i] + 63 + 33), xPos, yPos + padding + 3 * fontLineHeights[0], (byte) 0, false);
                    } else {
                        drawChar(graphics, (char) (nameGlyphs[i] + 33), xPos, yPos + padding + 3 * fontLineHeights[0], (byte) 0, false);
                    }
                }
            }

            if (nameGlyphs[i] > -1) {
                hasChar = 1;
            }

            xPos += wideCharWidths[0];
        }

        short xPos2 = (short) ((screenWidth >> 1) - (nameGlyphs.length * wideCharWidths[0] >> 1));
        int arrowX = xPos2 - Effect.frameValue(2, 2, 2);
        int arrowY = yPos + padding + 3 * fontLineHeights[0] + 2;

        graphics.setClip(arrowX - Effect.frameValue(2, 2, 2), arrowY, Effect.frameValue(2, 2, 2), Effect.frameValue(2, 2, 3));
        graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, 2, 2) - Effect.frameValue(2, 2, 0), arrowY - Effect.frameValue(2, 2, 1), Graphics.TOP | Graphics.LEFT);

        arrowX = screenWidth - arrowX;
        graphics.setClip(arrowX, arrowY, Effect.frameValue(2, 3, 2), Effect.frameValue(2, 3, 3));
        graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, 3, 0), arrowY - Effect.frameValue(2, 3, 1), Graphics.TOP | Graphics.LEFT);

        graphics.setClip(0, 0, screenWidth, screenHeight);

        if (hasChar != 0) {
            drawSoftKeyLabels(graphics, getString((short) 35), " ");
        } else {
            drawSoftKeyLabels(graphics, " ", " ");
        }

    }

    private void drawTiledRect(Graphics graphics, int boxX, int yStart, int boxWidth, int boxHeight) {

        if (boxTile == null) {
            return;
        }

        int imgWidth = boxTile.getWidth();
        int imgHeight = boxTile.getHeight();
        int x = boxX;
        int y = yStart;

        int clipHeight;

        while (y < yStart + boxHeight) {

            if (y + imgHeight > yStart + boxHeight) {
                clipHeight = yStart + boxHeight - y;
            } else {
                clipHeight = imgHeight;
            }

            int clipWidth;

            while (x < boxX + boxWidth) {

                if (x + imgHeight > boxX + boxWidth) {
                    clipWidth = boxX + boxWidth - x;
                } else {
                    clipWidth = imgWidth;
                }

                graphics.setClip(x, y, clipWidth, clipHeight);
                graphics.drawImage(boxTile, x, y, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, screenWidth, screenHeight);

                x += imgWidth;
            }

            x = boxX;
            y += imgHeight;
        }

        graphics.setColor(overlayDark);
        graphics.drawLine(boxX, yStart + boxHeight, boxX + boxWidth, yStart + boxHeight);
    }

    public final synchronized void paintScreen(Graphics graphics) {


        if (canvas.getWidth() != 240) {
            onHide();
            graphics.fillRect(0, 0, 320, 320);
            graphics.setColor(0xffffff);
            graphics.drawString("Please Go to Portrait Mode", 0, 1, Graphics.TOP | Graphics.LEFT);
            return;
        } else {
            DisplaySize.width = canvas.getWidth();
            DisplaySize.height = canvas.getHeight();
        }

        if (started) {
            
            if (screenState == 0) {
                paintGame(graphics);
                return;
            }
            
            if (canvas.getWidth() != 240) {
                onHide();
                graphics.fillRect(0, 0, 320, 320);
                graphics.setColor(0xffffff);
                graphics.drawString("Please Go to Portrait Mode", 0, 1, Graphics.TOP | Graphics.LEFT);
                return;
            }
            
            screenWidth = canvas.getWidth();
            screenHeight = canvas.getHeight();
            centerX = screenWidth >> 1;
            centerY = screenHeight >> 1;

            if (screenState == 14) {
                paintLanguages(graphics);
                return;
            }

            if (screenState == 13) {
                if (splashImage != null) {
                    if (logoIndex > 0) {

                        graphics.setColor(logoBackgroundColors[logoIndex - 1]);
                    }
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(splashImage, (screenWidth >> 1) - (splashImage.getWidth() >> 1),
                            screenHeight / 2 - splashImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                } else if (logoIndex >= logoCount) {

                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);

                    String msg = getString((short) 110);
                    int yStart = screenHeight - 12 * fontLineHeights[4] >> 1;
                    if (yStart < 0) {
                        yStart = 0;
                    }
                    drawWrappedText(graphics, msg, 0, 12, screenWidth, screenWidth >> 1, yStart,
                            Graphics.HCENTER | Graphics.TOP, (byte) 4);
                }

                if (introBackground != null) {
                    graphics.drawImage(introBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (introFrame != null) {
                    graphics.drawImage(introFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                return;
            }

            if (screenState == 1) {
                if (startupStep <= startupLoadStep) {
                    
                    if (titlePicture != null) {
                        graphics.drawImage(titlePicture, (screenWidth >> 1) - (titlePicture.getWidth() >> 1), screenHeight,
                                Graphics.BOTTOM | Graphics.LEFT);


                        paintLoadingBar(graphics);
                    
                    }


                    return;
                } else if (startupStep > startupLoadStep) {
                    if (titlePicture != null) {
                        
                        graphics.drawImage(titlePicture, (screenWidth >> 1) - (titlePicture.getWidth() >> 1), screenHeight,
                                Graphics.BOTTOM | Graphics.LEFT);
                    }

                

                    if (startupStep < startupSoundStep) {
                        graphics.setColor(outlineColor);
                        drawText(graphics, getString((short) 21), (screenWidth >> 1) - 1, screenHeight - 52, screenWidth,
                                screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
                        drawText(graphics, getString((short) 21), (screenWidth >> 1) + 1, screenHeight - 52, screenWidth,
                                screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
                        drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52 - 1, screenWidth,
                                screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
                        drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52 + 1, screenWidth,
                                screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
                        drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52, screenWidth,
                                screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
                        
                        paintLoadingBar(graphics);
                        return;
                    } else {

                        graphics.setColor(outlineColor);
                        drawWrappedText(graphics, getString((short) 28), 0, 2, wrapWidth, textMarginX -1, screenHeight - 52, Graphics.HCENTER, (byte) 1);
                        drawWrappedText(graphics, getString((short) 28), 0, 2, wrapWidth, textMarginX +1, screenHeight - 52, Graphics.HCENTER, (byte) 1);
                        drawWrappedText(graphics, getString((short) 28), 0, 2, wrapWidth, textMarginX, screenHeight - 52 -1, Graphics.HCENTER, (byte) 1);
                        drawWrappedText(graphics, getString((short) 28), 0, 2, wrapWidth, textMarginX, screenHeight - 52 +1, Graphics.HCENTER, (byte) 1);
                        drawWrappedText(graphics, getString((short) 28), 0, 2, wrapWidth, textMarginX, screenHeight - 52, Graphics.HCENTER, (byte) 0);
                        drawSoftKeyLabels(graphics, getString((short) 29), getString((short) 30));

                        
                    }
                }

            } else {
                
                if (screenState == 12) {
                    graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);


                    if (popupTitle != null && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
                        drawText(graphics, popupTitle, pitX + (pitImageWidth >> 1), centerY - fontLineHeights[3],
                                pitImageWidth, screenHeight, (byte) 3, Graphics.HCENTER, false);
                    } else {
                        popupDuration = 1;
                        popupTitle = null;
                    }

                    if (popupText != null && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
                        graphics.drawImage(panelRight, pitX, pitY - hudHeight, Graphics.TOP | Graphics.LEFT);
                        drawHud(graphics);
                        drawWrappedText(graphics, popupText,0, 5, wrapWidth, pitX + (pitImageWidth >> 1), centerY,
                                3, (byte) 0);
                    } else {

                        popupDuration = 1;
                        popupText = null;
                    }
                    framePainted = true;
                    return;
                } else if (screenState == 2) {
                    paintMenu(graphics);
                    return;
                } else if (screenState == 9) {

                    moreGamesMenu.paint(graphics);
                    return;
                }
                
            }

            if (screenState == 4 || screenState == 3 || screenState == 11 || screenState == 12) {

                if (screenState == 3 && hasError) {
                    drawMenuBackground(graphics);
                } else {
                    if (screenState != 12) {
                        drawMenuBackground(graphics);
                        drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight >> 1, screenWidth,
                                screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
                    }
                }
                framePainted = true;
            } else {

                if (screenState == 8) {
                    drawListScreen(graphics, getString(helpPageTitle), true, false);
                    return;
                }

                if (screenState == 7) {
                    drawListScreen(graphics, getString((short) 4), false, false);
                    return;
                }

                if (screenState == 6) {
                    drawMenuBackground(graphics);
                    graphics.setColor(highlightColor);
                    textPageEnd = drawPageText(graphics, textPageStart, textMarginX, textTitleY, (byte) 2);

                    if ((textPageEnd == pageText.length()) && textPageStart == 0) {
                        if (undoKeysOffered) {
                            drawSoftKeyLabels(graphics, getString((short) 18), getString((short) 16));
                        } else {
                            drawSoftKeyLabels(graphics, null, getString((short) 16));
                        }
                    } else {
                        int arrowX = centerX - (Effect.frameValue(2, 1, 2) >> 1);
                        int arrowY = textTitleY + textBoxLines * fontLineHeights[0];
                        graphics.setClip(arrowX, arrowY, Effect.frameValue(2, 1, 2), Effect.frameValue(2, 1, 3));
                        graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, 1, 0), arrowY - Effect.frameValue(2, 1, 1),
                                Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(0, 0, screenWidth, screenHeight);

                        drawSoftKeyLabels(graphics, getString((short) 34), getString((short) 16));
                    }
                    return;
                } else {

                    if (screenState == 5) {
                        drawMenuBackground(graphics);

                        String title = "";
                        if (scoresGameMode == MODE_LEVELS) {
                            title = getString((short) 52);
                        } else if (scoresGameMode == MODE_TIME_ATTACK) {
                            title = getString((short) 51);
                        } else if (scoresGameMode == MODE_TWENTY_LAYERS) {
                            title = getString((short) 53);
                        }

                        int yPos = drawMenuRow(graphics, title, textTitleY + (fontLineHeights[0] >> 1), 0, false, true, false);

                        boxHeight = 2 * padding + Resources.lineCount * fontLineHeights[2];
                        if (translucentBoxes) {
                            if (boxTile == null) {
                                boxTile = MenuScreen.createFilledImage(boxWidth, fontLineHeights[2]);
                            }
                            drawTiledRect(graphics, boxX, yPos, boxWidth, boxHeight);
                        } else {
                            graphics.setColor(boxColor);
                            graphics.fillRect(boxX, yPos, boxWidth, boxHeight);
                        }

                        String itemName = Resources.getNameColumn(scoresGameMode, scoresPieceSet);
                        String itemTextNormal = Resources.getSecondColumn(scoresGameMode, scoresPieceSet);
                        String itemTextAlt = Resources.getFirstColumn(scoresGameMode, scoresPieceSet);

                        drawText(graphics, itemName, 0, boxTextX, yPos + padding, (byte) 2);

                        if (firstColumnShown) {
                            drawTextAligned(graphics, itemTextAlt, 0, boxX + boxTextWidth, yPos + padding, (byte) 0, Graphics.RIGHT);
                        } else {
                            drawTextAligned(graphics, itemTextNormal, 0, boxX + boxTextWidth, yPos + padding, (byte) 0, Graphics.RIGHT);
                        }

                        int y2 = yPos + boxHeight;
                        String pieceSetName = "";

                        if (scoresPieceSet == 0) {
                            pieceSetName = getString((short) 38);
                        } else if (scoresPieceSet == 1) {
                            pieceSetName = getString((short) 39);
                        }

                        drawMenuRow(graphics, pieceSetName, y2, 6, false, false, true);
                        drawSoftKeyLabels(graphics, null, getString((short) 16));

                        return;
                    } else if (screenState == 10) {
                        paintNameEntry(graphics);
                    }
                }
            }
        }

    }

    private void drawScrollBar(Graphics graphics, int x, int y, int width, int height, int totalItems,
            int firstVisibleItem) {
        int barX = x + (width - Effect.frameValue(3, 12, 2) >> 1);
        int startY = y;

        // Top end of the bar.
        graphics.setClip(barX, y, Effect.frameValue(3, 12, 2), Effect.frameValue(3, 12, 3));

        graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 12, 0),
                y - Effect.frameValue(3, 12, 1), Graphics.TOP | Graphics.LEFT);
        y += Effect.frameValue(3, 12, 3);

        int thumbY = y;
        graphics.setClip(barX, y, Effect.frameValue(3, 13, 2), Effect.frameValue(3, 13, 3));

        graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 13, 0),
                y - Effect.frameValue(3, 13, 1), Graphics.TOP | Graphics.LEFT);
        y += Effect.frameValue(3, 13, 3);

        // Number of middle segments that fill the track.
        int i = (height - Effect.frameValue(3, 12, 3) - Effect.frameValue(3, 13, 3)
                - Effect.frameValue(3, 16, 3) - Effect.frameValue(3, 17, 3))
                / Effect.frameValue(3, 14, 3);

        for (int j = 0; j <= i; j++) {
            graphics.setClip(barX, y, Effect.frameValue(3, 14, 2), Effect.frameValue(3, 14, 3));

            graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 14, 0),
                    y - Effect.frameValue(3, 14, 1), Graphics.TOP | Graphics.LEFT);
            y += Effect.frameValue(3, 14, 3);
        }

        y = startY + height - Effect.frameValue(3, 16, 3);
        graphics.setClip(barX, y, Effect.frameValue(3, 16, 2), Effect.frameValue(3, 16, 3));

        graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 16, 0),
                y - Effect.frameValue(3, 16, 1), Graphics.TOP | Graphics.LEFT);

        // Bottom end of the bar.
        y = startY + height - Effect.frameValue(3, 17, 3);
        graphics.setClip(barX, y, Effect.frameValue(3, 17, 2), Effect.frameValue(3, 17, 3));

        graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 17, 0),
                y - Effect.frameValue(3, 17, 1), Graphics.TOP | Graphics.LEFT);

        if (totalItems > textBoxLines) {
            int thumbHeight = height - Effect.frameValue(3, 12, 3) - Effect.frameValue(3, 17, 3) -
                    Effect.frameValue(3, 15, 3);
            int j = (1000 * thumbHeight / (totalItems - textBoxLines));
            int scrollPos = (firstVisibleItem * j / 1000);

            thumbY += scrollPos;
            graphics.setClip(barX, thumbY, Effect.frameValue(3, 15, 2), Effect.frameValue(3, 15, 3));

            graphics.drawImage(menuSheet, barX - Effect.frameValue(3, 15, 0),
                    thumbY - Effect.frameValue(3, 15, 1), Graphics.TOP | Graphics.LEFT);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    

    private int drawMenuRow(Graphics graphics, String label, int y, int frameIndex, boolean isLarge,
            boolean showSideArrows, boolean showOuterArrows) {
        rowX = screenWidth - (isLarge ? selectedRowWidth : rowWidth) >> 1;

        short capOffsetY = Effect.frameValue(3, frameIndex, 1);
        short capOffsetX = Effect.frameValue(3, frameIndex, 0);
        short capWidth = Effect.frameValue(3, frameIndex, 2);
        short capHeight = Effect.frameValue(3, frameIndex, 3);

        short middleOffsetX = Effect.frameValue(3, frameIndex + 1, 0);
        short middleOffsetY = Effect.frameValue(3, frameIndex + 1, 1);
        short middleWidth = Effect.frameValue(3, frameIndex + 1, 2);
        short middleHeight = Effect.frameValue(3, frameIndex + 1, 3);

        short endCapOffsetX = Effect.frameValue(3, frameIndex + 2, 0);
        short endCapOffsetY = Effect.frameValue(3, frameIndex + 2, 1);
        short endCapWidth = Effect.frameValue(3, frameIndex + 2, 2);
        short endCapHeight = Effect.frameValue(3, frameIndex + 2, 3);


        graphics.setClip(rowX, y, capWidth, capHeight);
        graphics.drawImage(menuSheet, rowX - capOffsetX, y - capOffsetY, Graphics.TOP | Graphics.LEFT);

        int middleX = rowX + capWidth;
        int width2 = (isLarge ? selectedRowWidth : rowWidth) - 2 * capWidth;

        // The tiled middle part of a row is rendered once and cached as an image.
        if (cachedRowImage == null && isLarge || frameIndex / 3 < 3 && cachedRowImages[frameIndex / 3] == null && !isLarge) {
            Graphics imageGraphics = null;

            if (cachedRowImage == null) {
                cachedRowImage = Image.createImage(width2, middleHeight);
                imageGraphics = cachedRowImage.getGraphics();
            } else {
                cachedRowImages[frameIndex / 3] = Image.createImage(width2, middleHeight);
                imageGraphics = cachedRowImages[frameIndex / 3].getGraphics();
            }

            if (imageGraphics != null) {
                int xPos = 0;

                while (xPos < width2) {
                    imageGraphics.setClip(xPos, 0, middleWidth, middleHeight);
                    imageGraphics.drawImage(menuSheet, xPos - middleOffsetX, -middleOffsetY,
                            Graphics.TOP | Graphics.LEFT);
                    xPos += middleWidth;
                }

                imageGraphics.setClip(0, 0, cachedRowImage.getWidth(), cachedRowImage.getHeight());
            }
        }

        Image imageToDraw;
        if (isLarge) {
            imageToDraw = cachedRowImage;
        } else {
            imageToDraw = cachedRowImages[frameIndex / 3];
        }

        graphics.setClip(middleX, y, width2, middleHeight);
        graphics.drawImage(imageToDraw, middleX, y, Graphics.TOP | Graphics.LEFT);

        graphics.setClip(rowX + (isLarge ? selectedRowWidth : rowWidth) - endCapWidth, y,
                endCapWidth, endCapHeight);
        graphics.drawImage(menuSheet, rowX + (isLarge ? selectedRowWidth : rowWidth) - endCapWidth -
                endCapOffsetX, y - endCapOffsetY, Graphics.TOP | Graphics.LEFT);

        if (showSideArrows) {

            int innerOffsetIndex;
            if (isLarge) {
                innerOffsetIndex = 4;
            } else {
                innerOffsetIndex = 2;
            }
            short arrowWidth = Effect.frameValue(2, innerOffsetIndex, 2);
            short arrowHeight = Effect.frameValue(2, innerOffsetIndex, 3);

            int arrowX = rowX + (isLarge ? 4 : 8);

            int buttonHeight = isLarge ? selectedRowHeight : rowHeight;
            labelOffsetY = buttonHeight - Effect.frameValue(2, 2, 3) >> 1;
            int arrowY = y + labelOffsetY;

            graphics.setClip(arrowX, arrowY, arrowWidth, arrowHeight);

            graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, innerOffsetIndex, 0),
                    arrowY - Effect.frameValue(2, innerOffsetIndex, 1), Graphics.TOP | Graphics.LEFT);

            arrowX = screenWidth - arrowX - arrowWidth;
            graphics.setClip(arrowX, arrowY, Effect.frameValue(2, innerOffsetIndex + 1, 2), Effect.frameValue(2, innerOffsetIndex
                    + 1, 3));
            graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, innerOffsetIndex + 1, 0),
                    arrowY - Effect.frameValue(2, innerOffsetIndex + 1, 1), Graphics.TOP | Graphics.LEFT);

        }

        if (showOuterArrows) {

            int arrowX = rowX + (isLarge ? 8 : 16);
            short arrowWidth = Effect.frameValue(2, 0, 2);
            short arrowHeight = Effect.frameValue(2, 0, 3);

            int buttonHeight = isLarge ? selectedRowHeight : rowHeight;
            labelOffsetY = buttonHeight - arrowHeight >> 1;
            int arrowY = y + labelOffsetY;

            graphics.setClip(arrowX - arrowWidth, arrowY, arrowWidth, arrowHeight);

            graphics.drawImage(arrowImage, arrowX - arrowWidth - Effect.frameValue(2, 0, 0),
                    arrowY - Effect.frameValue(2, 0, 1), Graphics.TOP | Graphics.LEFT);

            arrowX = screenWidth - arrowX;
            graphics.setClip(arrowX, arrowY, Effect.frameValue(2, 1, 2), Effect.frameValue(2, 1, 3));

            graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, 1, 0), arrowY - Effect.frameValue(2, 1, 1), Graphics.TOP |
                    Graphics.LEFT);

        }

        graphics.setClip(0, 0, screenWidth, screenHeight);

        if (isLarge) {
            labelOffsetY = (selectedRowHeight - fontLineHeights[1] + fontDescents[1] >> 1);
            drawText(graphics, label, centerX, y + labelOffsetY, screenWidth, screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
            return y + selectedRowHeight + extraSpacing;
        } else {
            labelOffsetY = (rowHeight - fontLineHeights[0] + fontDescents[0] >> 1);
            drawText(graphics, label, centerX, y + labelOffsetY, screenWidth, screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
            return y + rowHeight + extraSpacing;
        }
    }

    private void drawMenuBackground(Graphics graphics) {
        graphics.drawImage(menuBackground, (screenWidth >> 1) - (menuBackground.getWidth() >> 1), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    private void drawListScreen(Graphics graphics, String title, boolean showSideArrows, boolean showOuterArrows) {
        drawMenuBackground(graphics);
        int top = drawMenuRow(graphics, title, textTitleY, 0, false, showSideArrows, showOuterArrows);
        boxHeight = textBoxLines * fontLineHeights[2] + 2 * padding;
        if (translucentBoxes) {
            if (boxTile == null) {
                boxTile = createFilledImage(boxWidth, fontLineHeights[2]);
            }
            drawTiledRect(graphics, boxX, top, boxWidth, boxHeight);
        } else {
            graphics.setColor(boxColor);
            graphics.fillRect(boxX, top, boxWidth, boxHeight);
            graphics.setColor(0);
            graphics.fillRect(boxX, top + boxHeight, boxWidth, Effect.frameValue(3, 17, 3));
        }
        short barWidth = Effect.frameValue(3, 12, 2);
        drawScrollBar(graphics, boxX, top, barWidth, boxHeight, textLines.size(), this.firstTextLine);
        drawScrollBar(graphics, boxX + boxWidth - barWidth, top, barWidth, boxHeight, textLines.size(), this.firstTextLine);
        int lineY = top + padding;
        if (textLines != null && textLines.size() > 0) {
            for (int item = this.firstTextLine; item < this.firstTextLine + textBoxLines; item++) {
                if (item < textLines.size()) {
                    drawText(graphics, (String) textLines.elementAt(item), boxTextX + textMarginX, lineY, boxTextWidth, fontLineHeights[2], (byte) 2, Graphics.TOP | Graphics.LEFT, false);
                    lineY += fontLineHeights[2];
                }
            }
        }
        drawSoftKeyLabels(graphics, null, getString((short) 16));
    }

    public static final Image createFilledImage(int width, int height) {
        Image image = null;
        try {
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = overlayLight;
            }
            image = Image.createRGBImage(pixels, width, height, true);
        } catch (Exception e) {
        }
        return image;
    }

    // Draws text wrapped to maxWidth, at most maxLines lines; control characters 1, 2 and 3
    // switch the next line to left, centred and right alignment. Returns the index where drawing stopped.
    public final int drawWrappedText(Graphics graphics, String text, int from, int maxLines, int maxWidth, int x, int y, int align, byte font) {
        int lineStart = from;
        int pos = from;
        int lines = 0;
        int width = 0;
        int lineAlign = align;
        int nextAlign = align;
        int lastSpace = from;
        int nextStart = from;
        while (pos < text.length() && lines < maxLines) {
            char ch = text.charAt(pos);
            int glyph = ch - 33;
            if (ch >= 'a' && ch < '{') {
                glyph -= 32;
            }
            int prevWidth;
            if (glyph < 0) {
                prevWidth = width += glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 2];
            } else if (ch < '\u007f') {
                prevWidth = width += glyphData[font][glyph * 8 + 2];
            } else if (ch >= '\u0410' && ch <= '\u042f') {
                prevWidth = width += wideCharWidths[font] - (wideCharWidths[font] >> 2);
            } else {
                prevWidth = width += wideCharWidths[font];
            }
            lineAlign = nextAlign;
            lastSpace = ch == ' ' ? pos : lastSpace;
            nextAlign = ch == '\n' ? align : ch == '\u0003' ? Graphics.RIGHT : ch == '\u0002' ? Graphics.HCENTER : ch == '\u0001' ? Graphics.LEFT : nextAlign;
            if (width >= maxWidth) {
                if (nextStart <= lastSpace) {
                    pos = lastSpace;
                }
                if (text.charAt(lineStart) == ' ') {
                    lineStart++;
                }
                if (lineStart < pos) {
                    String line = text.substring(lineStart, pos);
                    int anchorX = lineAlign == Graphics.HCENTER ? x + (maxWidth >> 1) : lineAlign == Graphics.RIGHT ? x + maxWidth : x;
                    if (lineAlign == Graphics.RIGHT) {
                        drawText(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, Graphics.RIGHT, false);
                    } else {
                        drawText(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
                    }
                    int next;
                    if (width >= maxWidth && (width < maxWidth || ch != ' ') || prevWidth != width) {
                        next = pos;
                    } else {
                        pos++;
                        next = pos;
                    }
                    lineStart = next;
                    nextStart = next + 1;
                    y += fontLineHeights[font];
                    lines++;
                    width = 0;
                    continue;
                }
                String line = text.substring(pos, lineStart);
                int anchorX = lineAlign == Graphics.HCENTER ? x + (maxWidth >> 1) : lineAlign == Graphics.RIGHT ? x + maxWidth : x;
                if (lineAlign == Graphics.RIGHT) {
                    drawText(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, Graphics.RIGHT, false);
                } else {
                    drawText(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
                }
                nextStart = lineStart + 1;
                pos = lineStart;
                y += fontLineHeights[font];
                lines++;
                width = 0;
                continue;
            }
            if (ch != '\n' && lineAlign == nextAlign) {
                pos++;
                continue;
            }
            if (text.charAt(lineStart) == ' ') {
                lineStart++;
            }
            String line = text.substring(lineStart, pos);
            int anchorX = lineAlign == Graphics.HCENTER ? x + (maxWidth >> 1) : lineAlign == Graphics.RIGHT ? x + maxWidth : x;
            if (lineAlign == Graphics.RIGHT) {
                drawText(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, Graphics.RIGHT, false);
            } else {
                drawText(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
            }
            int next;
            if (width >= maxWidth && (width < maxWidth || ch != ' ') || prevWidth != width) {
                next = pos;
            } else {
                pos++;
                next = pos;
            }
            lineStart = next;
            nextStart = next + 1;
            y += fontLineHeights[font];
            lines++;
            width = 0;
        }
        if (pos == text.length() && lineStart < pos) {
            if (text.charAt(lineStart) == ' ') {
                lineStart++;
            }
            String line = text.substring(lineStart, pos);
            int anchorX = lineAlign == Graphics.HCENTER ? x + (maxWidth >> 1) : lineAlign == Graphics.RIGHT ? x + maxWidth : x;
            if (lineAlign == Graphics.RIGHT) {
                drawText(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, Graphics.LEFT, false);
            } else {
                drawText(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
            }
            lineStart = pos;
        }
        return lineStart;
    }

    public final int drawText(Graphics graphics, String text, int from, int x, int y, byte font) {
        return drawWrappedText(graphics, text, from, textBoxLines, wrapWidth, x, y, Graphics.LEFT, font);
    }

    public final int drawTextAligned(Graphics graphics, String text, int from, int x, int y, byte font, int align) {
        return drawWrappedText(graphics, text, from, textBoxLines, wrapWidth, x, y, align, font);
    }

    public final int drawPageText(Graphics graphics, int from, int x, int y, byte font) {
        return drawWrappedText(graphics, pageText, from, textBoxLines, wrapWidth, x, y, Graphics.HCENTER, font);
    }

    public final void setPageText(String pageText) {
        this.pageText = pageText;
        textPageEnd = 0;
        textPageStart = 0;
    }

    private Vector wrapText(String text, int maxWidth, int font) {
        if (textLines == null) {
            textLines = new java.util.Vector();
        } else {
            textLines.removeAllElements();
        }
        if (text != null) {
            int total;
            int lastSpace = total = 0;
            int width = 0;
            int index = 0;
            int start = 0;
            while (total < text.length()) {
                char lastChar = text.charAt(total);
                int lower = lastChar - 32 - 1;
                if (lastChar >= 'a' && lastChar < '{') {
                    lower -= 32;
                }
                int prevWidth;
                if (lower < 0) {
                    prevWidth = width += glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 2];
                } else if (lastChar < '\u007f') {
                    prevWidth = width += glyphData[font][lower * 8 + 2];
                } else {
                    prevWidth = width += wideCharWidths[font];
                }
                lastSpace = lastChar == ' ' ? total : lastSpace;
                if (width >= maxWidth) {
                    if (start <= lastSpace) {
                        total = lastSpace;
                    }
                    if (text.charAt(index) == ' ') {
                        index++;
                    }
                    if (index < total) {
                        String s = text.substring(index, total);
                        textLines.addElement(s);
                        int sub;
                        if (width >= maxWidth && (width < maxWidth || lastChar != ' ') || prevWidth != width) {
                            sub = total;
                        } else {
                            total++;
                            sub = total;
                        }
                        start = sub;
                        start++;
                        index = total;
                        width = 0;
                        continue;
                    }
                    String s = text.substring(total, index);
                    textLines.addElement(s);
                    start = index + 1;
                    total = index;
                    width = 0;
                    continue;
                }
                if (lastChar == '\n') {
                    if (text.charAt(index) == ' ') {
                        index++;
                    }
                    String s = text.substring(index, total);
                    textLines.addElement(s);
                    int sub;
                    if (width >= maxWidth && (width < maxWidth || lastChar != ' ') || prevWidth != width) {
                        sub = total;
                    } else {
                        total++;
                        sub = total;
                    }
                    start = sub;
                    start++;
                    index = total;
                    width = 0;
                    continue;
                }
                total++;
            }
            if (total == text.length() && index < total) {
                if (text.charAt(index) == ' ') {
                    index++;
                }
                String s = text.substring(index, total);
                textLines.addElement(s);
            }
        }
        firstTextLine = 0;
        return textLines;
    }

    public final synchronized void onShow() {
        if (screenState == 1 || screenState == 13 || screenState == 14) {
            if (screenState == 1) {
                if (startupStep >= startupSoundStep) {
                    startupStep = startupSoundStep;
                    return;
                }
                if (startupStep < startupLoadStep && startupStep > (byte) 1) {
                    startupStep--;
                }
            }
        } else if (screenState == 0 || screenState == 8 || screenState == 7) {
            holdStartTime = -1;
            resetKeyState();
        }
        if (screenState == 12) {
            framePainted = true;
        }
    }

    /**
     * Interrupts the current screen, keeping the elapsed time of a running game.
     */
    public final synchronized void onHide() {
        if (screenState != 1 && screenState != 13 && screenState != 14) {
            musicRestartPending = true;
            AudioController.stop(0);
            AudioController.stop(0);
        }
        if (screenState != 1 && screenState != 13 && screenState != 2 && screenState != 14
                && screenState != 10 && screenState != 6 && screenState != 9 && menuState != 3 && screenState != 8
                && screenState != 7 && screenState != 5 && screenState != 12) {
            elapsedMs = System.currentTimeMillis() - levelStartTime;
            previousMenu = activeMenu;
            previousMenuState = menuState;
            openPauseMenu(false);
        }
        if (screenState == 12) {
            activeMenu = mainMenu;
            menuState = 0;
        }
        changeHeldKeyCount(0);
    }

    private void sleepFor(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    private static boolean isLayerFull(int layer) {
        int layerSize = gridWidth * gridHeight;
        for (int i = 0; i < layerSize; i++) {
            if (!occupied[layerSize * layer + i]) {
                return (false);
            }
        }
        return (true);
    }

    private void clearLayer(int layer) {
        shiftLayers(layer, 0);
        for (int x = 0; x < boardCols; x++) {
            for (int y = 0; y < boardRows; y++) {
                setCell(x, y, 0, false);
            }
        }
    }

    public final void addScore(int score) {
        blinkStart = System.currentTimeMillis();
        currentScore += score;
    }

    /**
     * Advances the falling piece; once it has landed, clears full rows and awards points.
     */
    public final synchronized void updateGame() {
        if (currentPiece != null) {
            if (!currentPiece.move(4, 1, false)) {
                currentPiece.land();
                currentPiece = nextPiece();
                resetKeyState();
                softDropping = false;
                cubesPlaced += currentPiece.blocks.length;
                int layersCleared = 0;
                for (int layer = boardDepth - 1; layer >= 0; layer--) {
                    if (isLayerFull(layer)) {
                        layersCleared++;
                        clearLayer(layer++);
                    }
                }
                if (soundEffectsOn && layersCleared == 0) {
                    AudioController.stop(1);
                    playSound(7);
                }
                if (layersCleared > 0) {
                    if (layersCleared == 1) {
                        if (soundEffectsOn) {
                            playSound(3);
                        }
                        if (twistPending) {
                            addScore(800 * levelNumber);
                            if (backToBack) {
                                addScore(800 * levelNumber >> 1);
                                showPopup((short) 106, (short) 109);
                            } else {
                                backToBack = true;
                                showPopup((short) 106, (short) 58);
                            }
                            twistPending = false;
                        } else {
                            addScore(100 * levelNumber);
                            backToBack = false;
                        }
                    } else if (layersCleared == 2) {
                        if (soundEffectsOn) {
                            playSound(4);
                        }
                        if (twistPending) {
                            addScore(1200 * levelNumber);
                            if (backToBack) {
                                addScore(1200 * levelNumber >> 1);
                                showPopup((short) 107, (short) 109);
                            } else {
                                backToBack = true;
                                showPopup((short) 107, (short) 59);
                            }
                            twistPending = false;
                        } else {
                            addScore(300 * levelNumber);
                            showPopup((short) 54, (short) 57);
                            backToBack = false;
                        }
                        popupScrollX = (short) (pitX + (pitImageWidth >> 1));
                        popupTextOffsetY = fontLineHeights[3];
                        popupSparklePending = true;
                        popupDuration = 5;
                    } else if (layersCleared == 3) {
                        if (soundEffectsOn) {
                            playSound(5);
                        }
                        if (twistPending) {
                            twistPending = false;
                        } else {
                            addScore(500 * levelNumber);
                            backToBack = false;
                        }
                        showPopup((short) 55, (short) 58);
                        popupScrollX = (short) (pitX + (pitImageWidth >> 1));
                        popupTextOffsetY = fontLineHeights[3];
                        popupSparklePending = true;
                        popupDuration = 5;
                    } else if (layersCleared == 4) {
                        if (soundEffectsOn) {
                            playSound(6);
                        }
                        addScore(800 * levelNumber);
                        if (backToBack) {
                            addScore(800 * levelNumber >> 1);
                            showPopup((short) 56, (short) 109);
                        } else {
                            backToBack = true;
                            showPopup((short) 56, (short) 59);
                        }
                        popupScrollX = (short) (pitX + (pitImageWidth >> 1));
                        popupTextOffsetY = fontLineHeights[3];
                        popupSparklePending = true;
                        popupDuration = 5;
                    }
                } else {
                    if (twistPending) {
                        addScore(400 * levelNumber);
                        showPopup((short) 108, (short) 57);
                        popupDuration = 2;
                        twistPending = false;
                    }
                }
                if (layersCleared > 0) {
                    addSprite((byte) 0, (byte) 0, 0, 0);
                    addSprite((byte) 0, (byte) 0, 0, pitImageHeight / 3);
                    addSprite((byte) 0, (byte) 0, -pitImageWidth / 5, -pitImageHeight / 5);
                    addSprite((byte) 0, (byte) 0, pitImageWidth / 5, pitImageHeight / 5);
                    addSprite((byte) 0, (byte) 0, pitImageWidth / 5, -pitImageHeight / 5);
                    addSprite((byte) 0, (byte) 0, -pitImageWidth / 5, pitImageHeight / 5);
                    if (layersCleared > 3) {
                        addSprite((byte) 0, (byte) 0, 0, pitImageHeight / 5);
                        addSprite((byte) 0, (byte) 0, 0, pitImageHeight / 4);
                        addSprite((byte) 0, (byte) 0, -pitImageWidth / 5, -pitImageHeight / 3);
                        addSprite((byte) 0, (byte) 0, pitImageWidth / 5, pitImageHeight / 3);
                        addSprite((byte) 0, (byte) 0, pitImageWidth / 5, -pitImageHeight / 3);
                        addSprite((byte) 0, (byte) 0, -pitImageWidth / 5, pitImageHeight / 3);
                    }
                }
                if (layersCleared > 0) {
                    settleBlocks();
                    for (int layer = boardDepth - 1; layer >= 0; layer--) {
                        if (isLayerFull(layer)) {
                            clearLayer(layer++);
                        }
                    }
                }
                layersLeft -= layersCleared;
                if (layersLeft < 0) {
                    layersLeft = 0;
                }
                framePainted = false;
                paintBuffer();
                if (!soundEffectsOn && stackTop <= fastMusicLayer && gameMusic != 1) {
                    gameMusic = 1;
                    AudioController.stop(1);
                    playSound(gameMusic);
                } else if (!soundEffectsOn && stackTop > fastMusicLayer && gameMusic == 1) {
                    gameMusic = 2;
                    AudioController.stop(1);
                    playSound(gameMusic);
                }

                try {
                    Resources.saveGame();
                } catch(Exception ex2) {}
            }
        } else {
            currentPiece = nextPiece();
        }
        hardDropped = false;
        hardDropPending = false;
    }

    public final void showPopup(short titleId, short textId) {
        lastLabelTime = System.currentTimeMillis();
        if (titleId > -1) {
            if (titleId == 13) {
                popupTitle = new StringBuffer().append(getString(titleId)).append("").append(levelNumber).toString();
                popupTextOffsetY = fontLineHeights[3];
                popupSparklePending = true;
            } else {
                 popupTitle = getString(titleId);
             }
        } else {
            popupTitle = null;
        }
        if (textId > -1) {
            if (textId == 67 && gameMode != MODE_TIME_ATTACK) {
                popupText = new StringBuffer().append(getString(textId)).append(" ").append(layersLeft).toString();
                return;
            }
             if (textId == 67 && gameMode == MODE_TIME_ATTACK) {
                 popupText = new StringBuffer().append(getString(textId)).append(": ").append(getString((short) 79)).toString();
                 return;
             }
            popupText = getString(textId);
        } else {
            popupText = null;
        }
    }

    public static final String formatTime(long ms, boolean withHours) {
        long timeSeconds = ms / 1000L;
        int totalMinutes = (int) (timeSeconds / 60L);
        String time = "";
        int minutes = totalMinutes % 60;
        int hours = (int) (timeSeconds / 3600L);
        if (withHours) {
            time = new StringBuffer().append(time).append(hours).append(":").toString();
        }
        if (minutes < 10) {
            time = new StringBuffer().append(time).append("0").toString();
        }
        time = new StringBuffer().append(time).append(minutes).append(":").toString();
        int seconds = (int) (timeSeconds % 60L);
        if (seconds < 10) {
            time = new StringBuffer().append(time).append("0").toString();
        }
        time = new StringBuffer().append(time).append(seconds).toString();
        return (time);
    }

    public final void showTimeBonus(short titleId, short ratingId, int bonus, long ms, int level) {
        if (shownTimeBonus >= bonus || System.currentTimeMillis() > (roundOverTime + popupDuration * 1000)) {
            shownTimeBonus = bonus;
            timeBonusDone = true;
        }
        lastLabelTime = System.currentTimeMillis();
        if (titleId > -1) {
            popupTitle = getFormattedString(titleId, new Object[] { new Integer(levelNumber) });
        } else {
            popupTitle = null;
        }
        if (ratingId > -1) {
            popupText = new StringBuffer().append(getString((short) 66)).append(" ").append(formatTime(ms, false)).append("\n")
                    .append(getString((short) 64)).append(shownTimeBonus).append(getString((short) 65)).append("\n ").append(getString(ratingId)).toString();
        } else {
            popupText = new StringBuffer().append(getString((short) 66)).append("\n").append(getString((short) 64)).append(shownTimeBonus)
                    .append(getString((short) 65)).toString();
        }
        shownTimeBonus += bonus / 10;
        if (shownTimeBonus < bonus) {
            addScore(bonus / 10);
        } else if (shownTimeBonus > bonus) {
            addScore(bonus - (shownTimeBonus - (bonus / 10)));
        }
    }

    public final void loadAssets() {
        while (screenState == 1 && this.startupStep < startupSoundStep) {
            if (this.startupStep < startupLoadStep) {
                splashImage = null;
                Thread.yield();
                this.startupStep = startupLoadStep;
            } else if (this.startupStep == startupLoadStep + 1) {
                try {
                    Resources.openScores("tt3dtsb", Resources.scoreRecordStore);
                    try {
                        if (this.moreGamesMenu.moreGamesEnabled) {
                            Thread.yield();
                            this.moreGamesMenu.initialize(this.game, true);
                        }
                    } catch (Exception e) {
                        this.moreGamesMenu.moreGamesEnabled = false;
                    }

                    if (this.moreGamesMenu.moreGamesEnabled) {
                        this.mainMenu = this.mainMenuFull;
                        this.pauseMenu = this.pauseMenuFull;
                    } else {
                        this.mainMenu = this.mainMenuNoMoreGames;
                        this.pauseMenu = this.pauseMenuNoMoreGames;
                    }

                    introBackground = null;
                    introFrame = null;
                    Thread.yield();
                    this.createBackground();
                    Thread.yield();
                    loadGameImages();
                    Thread.yield();
                    loadEffectData();
                    Thread.yield();
                    loadSpriteData();
                    Thread.yield();
                    initObjects();
                    digitWidth = numberImage1.getWidth() / digitCells;
                    digitHeight = numberImage1.getHeight();
                    laterPieceFrameWidth = (short)(laterPiecesImage.getWidth() / pieceIconColumns);
                    laterPieceFrameHeight = (short)(laterPiecesImage.getHeight() / pieceIconRows);
                    nextPieceFrameWidth = (short)(nextPieceImage.getWidth() / pieceIconColumns);
                    nextPieceFrameHeight = (short)(nextPieceImage.getHeight() / pieceIconRows);
                    this.panelInnerX = this.panelLeftWidth + digitWidth;
                    this.panelEndX = this.panelLeftWidth + 10 * digitWidth;
                    wrapWidth = (short)(screenWidth - 2 * textMarginX);
                    started = true;
                    backBuffer = Image.createImage(screenWidth, screenHeight);
                    backGraphics = backBuffer.getGraphics();
                    this.resetBoard();
                    this.computeLayout();
                    Thread.yield();
                    this.audioController.markMissingSounds(this);
                    Thread.yield();
                    buildSoundModes();
                    Thread.yield();
                    this.canvas.repaint();
                    spritePool = new Sprite[50];
                    effectPool = new Effect[20];
                    Thread.yield();
                    this.paintBuffer();
                    Thread.yield();
                    Resources.closeScores();
                } catch (Exception e) {
                }
            }

            if (this.startupStep < startupSoundStep) {
                ++this.startupStep;
            }

            Thread.yield();
        }

    }

    public static final void clearSpriteFlags() {
        for (int i = 0; i < spritePool.length; ++i) {
            if (spritePool[i] != null && spritePool[i].active) {
                spritePool[i].active = false;
            }
        }

        for (int i = 0; i < effectPool.length; ++i) {
            if (effectPool[i] != null && effectPool[i].active) {
                effectPool[i].active = false;
            }
        }

    }

    public final synchronized void updateHeldKey() {
        if (this.keyUp) {
            if (firstKeySlotFree) {
                if (!secondKeySlotFree) {
                    this.keyUp = false;
                    heldKey = secondHeldKey;
                }
            } else if (secondKeySlotFree && !firstKeySlotFree) {
                heldKey = firstHeldKey;
                this.keyUp = false;
            }
        }

        if (!firstKeySlotFree && !secondKeySlotFree && firstHeldKey == secondHeldKey) {
            this.setSecondKeySlotFree(true);
        }

        if (heldKeyCount <= 0) {
            this.resetKeyState();
            this.changeHeldKeyCount(0);
        }

    }

    public final void updatePlaying() {
        this.updateHeldKey();
        // heldKey holds a game action or a key code ('#' 35, '*' 42, digits 48-57)
        if (controlScheme == CONTROLS_HOLD) {
            if (this.holdStartTime > 0L) {
                switch (heldKey) {
                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    if (this.keyUp && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                        boolean result = currentPiece.move(-1, 1);
                        restartLockDelay(result);
                        this.holdStartTime = -1L;
                        break;
                    }
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        if (currentPiece.rotationCount >= 12) {
                            return;
                        }

                        boolean result = currentPiece.rotate((byte)0, false);
                        this.showTurnArrow((byte)3);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (this.keyUp && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                        boolean result = currentPiece.move(-2, 1);
                        restartLockDelay(result);
                        this.holdStartTime = -1L;
                        break;
                    }
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        if (currentPiece.rotationCount >= 12) {
                            return;
                        }

                        boolean result = currentPiece.rotate((byte)4, false);
                        this.showTurnArrow((byte)1);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    if (this.keyUp && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                        boolean result = currentPiece.move(2, 1);
                        restartLockDelay(result);
                        this.holdStartTime = -1L;
                        break;
                    }
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        if (currentPiece.rotationCount >= 12) {
                            return;
                        }

                        boolean result = currentPiece.rotate((byte)5, false);
                        this.showTurnArrow((byte)0);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if (this.keyUp && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                        boolean result = currentPiece.move(1, 1);
                        restartLockDelay(result);
                        this.holdStartTime = -1L;
                        break;
                    }
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        if (currentPiece.rotationCount >= 12) {
                            return;
                        }

                        boolean result = currentPiece.rotate((byte)1, false);
                        this.showTurnArrow((byte)2);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_POUND:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)5, false);
                        this.showTurnArrow((byte)0);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_STAR:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)4, false);
                        this.showTurnArrow((byte)1);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_NUM1:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)1, false);
                        this.showTurnArrow((byte)2);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_NUM3:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)0, false);
                        this.showTurnArrow((byte)3);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_NUM7:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)2, false);
                        this.showTurnArrow((byte)5);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_NUM9:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)3, false);
                        this.showTurnArrow((byte)4);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
                }
            }
        } else if (controlScheme == CONTROLS_SWITCH && this.holdStartTime > 0L) {
            if (!rotateMode) {
                switch (heldKey) {
                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.move(-1, 1);
                        restartLockDelay(result);
                    }
                    break;
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.move(-2, 1);
                        restartLockDelay(result);
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.move(2, 1);
                        restartLockDelay(result);
                    }
                    break;
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.move(1, 1);
                        restartLockDelay(result);
                    }
                    break;
                case Canvas.KEY_POUND:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)3, false);
                        this.showTurnArrow((byte)4);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_STAR:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)2, false);
                        this.showTurnArrow((byte)5);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
                }
            } else {
                switch (heldKey) {
                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)0, false);
                        this.showTurnArrow((byte)3);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)4, false);
                        this.showTurnArrow((byte)1);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)5, false);
                        this.showTurnArrow((byte)0);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)1, false);
                        this.showTurnArrow((byte)2);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_POUND:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)3, false);
                        this.showTurnArrow((byte)4);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                case Canvas.KEY_STAR:
                    if (!this.keyUp && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                        boolean result = currentPiece.rotate((byte)2, false);
                        this.showTurnArrow((byte)5);
                        restartLockDelay(result);
                        this.lastRepeatMs = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
                }
            }
        }

        if (softDropping && System.currentTimeMillis() >= nextSoftDropTime) {
            boolean dropped = currentPiece.move(4, 1, true);
            this.complete = true;
            nextSoftDropTime = System.currentTimeMillis() + softDropIntervalMs;
            if (dropped) {
                countdownEnd = 0L;
                this.addScore(1);
            }
        }

        boolean ready = true;
        if (currentPiece != null && !currentPiece.move(4, 1, true)) {
            if (System.currentTimeMillis() >= countdownEnd) {
                ready = true;
                countdownEnd = 0L;
            } else {
                ready = false;
            }

            if (hardDropPending) {
                ready = true;
                countdownEnd = 0L;
            }
        }

        if (gameMode == MODE_LEVELS) {
            if (!roundOver) {
                elapsedMs = System.currentTimeMillis() - levelStartTime;
            }

            int target = levelTable[(levelNumber - 1) * 3 + 2];
            if (layersLeft == 0 && getString((short)57) != popupText && getString((short)58) != popupText && getString((short)59) != popupText && getString((short)109) != popupText) {
                if (!roundOver) {
                    this.timeBonusDone = false;
                    roundOver = true;
                    roundOverTime = System.currentTimeMillis();
                    int bonus;
                    if ((bonus = target - (int)(elapsedMs / 1000L * timeMultiplier)) < 0) {
                        bonus = 0;
                    }

                    if (bonus >= 3 * target / 5) {
                        showTimeBonus((short)22, (short)60, bonus, elapsedMs, levelNumber);
                    } else if (bonus < 3 * target / 5 && bonus >= 3 * target / 10) {
                        showTimeBonus((short)22, (short)61, bonus, elapsedMs, levelNumber);
                    } else if (bonus > 0 && bonus < 3 * target / 10) {
                        showTimeBonus((short)22, (short)62, bonus, elapsedMs, levelNumber);
                    } else if (bonus <= 0) {
                        showTimeBonus((short)22, (short)63, bonus, elapsedMs, levelNumber);
                    }

                    popupDuration = 3;
                } else if (System.currentTimeMillis() > roundOverTime + popupDuration * 1000 && this.timeBonusDone) {
                    roundOver = false;
                    totalTimeMs += elapsedMs;
                    elapsedMs = 0L;
                    this.advanceLevel();
                    if (!gameOver) {
                        this.prepareLevel();
                    }
                } else {
                    int bonus;
                    if ((bonus = target - (int)(elapsedMs / 1000L * timeMultiplier)) < 0) {
                        bonus = 0;
                    }

                    if (bonus >= 3 * target / 5) {
                        showTimeBonus((short)22, (short)60, bonus, elapsedMs, levelNumber);
                    } else if (bonus < 3 * target / 5 && bonus >= 3 * target / 10) {
                        showTimeBonus((short)22, (short)61, bonus, elapsedMs, levelNumber);
                    } else if (bonus > 0 && bonus < 3 * target / 10) {
                        showTimeBonus((short)22, (short)62, bonus, elapsedMs, levelNumber);
                    } else if (bonus <= 0) {
                        showTimeBonus((short)22, (short)63, bonus, elapsedMs, levelNumber);
                    }

                    popupDuration = 3;
                }
            } else {
                roundOver = false;
            }

            if (popupTitle == null && popupText == null || popupTitle == getString((short)108)) {
                if ((System.currentTimeMillis() - lastDropTime > dropDelaysMs[levelNumber - 1] || this.complete && framePainted) && countdownEnd < System.currentTimeMillis() && !gameOver && (ready || hardDropPending)) {
                    if (!gameOver) {
                        this.updateGame();
                        if (gameOver) {
                            elapsedMs = System.currentTimeMillis() - levelStartTime;
                            totalTimeMs += elapsedMs;
                            elapsedMs = 0L;
                        }

                        countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                        lastDropTime = System.currentTimeMillis();
                        this.complete = false;
                        if (!currentPiece.move(4, 1, true)) {
                            this.complete = true;
                        }
                    }

                    hardDropPending = false;
                }
            } else {
                lastDropTime = System.currentTimeMillis();
            }
        } else if (gameMode == MODE_TWENTY_LAYERS) {
            elapsedMs = System.currentTimeMillis() - levelStartTime;
            if (layersLeft == 0) {
                if (!roundOver) {
                    this.timeBonusDone = false;
                    roundOver = true;
                    roundOverTime = System.currentTimeMillis();
                }

                totalTimeMs = elapsedMs;
                gameOver = true;

                try {
                    Resources.dropFinishedGame();
                } catch (Exception e) {
                }
            }

            if (popupTitle == null && popupText == null || popupTitle == getString((short)108)) {
                if ((System.currentTimeMillis() - lastDropTime > dropDelaysMs[levelNumber - 1] || this.complete && framePainted) && countdownEnd < System.currentTimeMillis() && !gameOver && (ready || hardDropPending)) {
                    if (!gameOver) {
                        this.updateGame();
                        countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                        lastDropTime = System.currentTimeMillis();
                        this.complete = false;
                    }

                    hardDropPending = false;
                }
            } else {
                lastDropTime = System.currentTimeMillis();
            }
        } else if (gameMode == MODE_TIME_ATTACK) {
            elapsedMs = System.currentTimeMillis() - levelStartTime;
            if (elapsedMs > timedLimitMs) {
                elapsedMs = timedLimitMs;
                totalTimeMs = elapsedMs;
                if (!roundOver) {
                    this.timeBonusDone = false;
                    roundOver = true;
                    roundOverTime = System.currentTimeMillis();
                }

                gameOver = true;

                try {
                    Resources.dropFinishedGame();
                } catch (Exception e) {
                }
            } else if (gameOver) {
                totalTimeMs = elapsedMs;
            }

            if (popupTitle == null && popupText == null || popupTitle == getString((short)108)) {
                if ((System.currentTimeMillis() - lastDropTime > dropDelaysMs[levelNumber - 1] || this.complete && framePainted) && countdownEnd < System.currentTimeMillis() && !gameOver && (ready || hardDropPending)) {
                    if (!gameOver) {
                        this.updateGame();
                        countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                        lastDropTime = System.currentTimeMillis();
                        this.complete = false;
                    }

                    hardDropPending = false;
                }
            } else {
                lastDropTime = System.currentTimeMillis();
            }
        }

        if (gameOver && framePainted && System.currentTimeMillis() > roundOverTime + popupDuration * 1000) {
            framePainted = false;
            if (layersLeft > 0) {
                if (gameMode == MODE_TIME_ATTACK && elapsedMs >= timedLimitMs) {
                    showPopup((short)23, (short)51);
                } else {
                    showPopup((short)23, (short)-1);
                }
            } else {
                int labelId = 0;
                if (gameMode == MODE_LEVELS) {
                    labelId = 52;
                } else if (gameMode == MODE_TIME_ATTACK) {
                    labelId = 51;
                } else if (gameMode == MODE_TWENTY_LAYERS) {
                    labelId = 53;
                }

                showPopup((short)100, (short)labelId);
                popupDuration = 2;
            }

            screenState = 12;
            clearSpriteFlags();
        }

        for (int i = 0; i < spritePool.length; ++i) {
            if (spritePool[i] != null && spritePool[i].active && Sprite.update(spritePool[i])) {
                spritePool[i].active = false;
            }
        }

        for (int i = 0; i < effectPool.length; ++i) {
            if (effectPool[i] != null && effectPool[i].active && Effect.update(effectPool[i])) {
                effectPool[i].active = false;
            }
        }

        long frameTime = System.currentTimeMillis() - lastFrameTime;
        long remaining;
        if ((remaining = frameBudgetMs - frameTime) > 0L) {
            this.sleepFor((int)remaining);
        } else {
            Thread.yield();
        }

    }

    public final void updateSplash()
    {
        if (splashImage == null && logoIndex < logoCount)
        {
            splashImage = ResourceLoader.loadImage(new StringBuffer().append("logo").append(String.valueOf(logoIndex + 1)).append(".png").toString());
            ++logoIndex;
            this.cachedRowImages = new Image[3];
        }
        else if (logoIndex < logoCount)
        {
            splashImage = ResourceLoader.loadImage(new StringBuffer().append("logo").append(String.valueOf(logoIndex + 1)).append(".png").toString());
            ++logoIndex;
            Thread.yield();
            this.sleepFor(1500);
        }
        else if (logoIndex == logoCount)
        {
            splashImage = null;
            while (ResourceLoader.exists(new StringBuffer().append("abc").append(abcCount + 1).append(".png").toString()))
            {
                ++abcCount;
            }
            this.abcImages = new Image[abcCount];
            Thread.yield();
            for (byte i = 0; i < abcCount; ++i)
            {
                this.abcImages[i] = ResourceLoader.loadImage(new StringBuffer().append("abc").append(i + 1).append(".png").toString());
            }
            Thread.yield();
            this.sleepFor(1500);
            ++logoIndex;
        }
        else if (hasIntro)
        {
            if (introIndex == 0)
            {
                this.sleepFor(3000);
                introBackground = ResourceLoader.loadImage("in_bg.png");
            }
            if (introDelay == 1)
            {
                introDelay = 0;
            }
            else
            {
                --introDelay;
            }
            if (introIndex < introFrameDelays.length && introDelay == 0)
            {
                introDelay = introFrameDelays[introIndex];
                introFrame = ResourceLoader.loadImage(new StringBuffer().append("in").append(introIndex + 1).append(".png").toString());
            }
            else if (introDelay <= 0)
            {
                titlePicture = ResourceLoader.loadImage("intro.png");
                screenState = 1;
            }
            if (introDelay == 1)
            {
                ++introIndex;
            }
        }
        else
        {
            titlePicture = ResourceLoader.loadImage("intro.png");
            Thread.yield();
            this.sleepFor(3000);
            screenState = 1;
        }
    }

    public final void updateState()
    {
        try
        {
            if (started)
            {
                synchronized (this)
                {
                    if (keyPressPending)
                    {
                        onKeyPressed(pendingKeyCode);
                        keyPressPending = false;
                    }
                }
                if (screenState == 0)
                {
                    this.updatePlaying();
                }
                else if (screenState == 14)
                {
                    this.updateHeldKey();
                    if (firstLoad)
                    {
                        while (ResourceLoader.exists(new StringBuffer().append("abc").append(abcCount + 1).append(".png").toString()))
                        {
                            ++abcCount;
                        }
                        this.abcImages = new Image[abcCount];
                        for (byte i = 0; i < abcCount; ++i)
                        {
                            this.abcImages[i] = ResourceLoader.loadImage(new StringBuffer().append("abc").append(i + 1).append(".png").toString());
                        }
                        MenuScreen.loadFonts();
                        MenuScreen.loadConfig();
                        MenuScreen.loadSound();
                        firstLoad = false;
                    }
                    this.sleepFor(50);
                }
                else if (screenState == 13)
                {
                    this.updateHeldKey();
                    this.updateSplash();
                }
                else if (screenState == 1)
                {
                    this.updateHeldKey();
                    if (!this.loaderStarted)
                    {
                        loader = new LoaderThread(this);
                        while (!loader.started)
                        {
                            Thread.yield();
                        }
                        this.loaderStarted = true;
                    }
                    if (startupStep == (startupSoundStep + 1))
                    {
                        splashImage = null;
                        titlePicture = null;
                        menuBackground = null;
                        if (menuBackground == null)
                        {
                            menuBackground = ResourceLoader.loadImage("menu.png");
                        }
                        menuSheet = ResourceLoader.loadImage("m.png");
                        int baseWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
                        rowWidth = baseWidth - Effect.frameValue(3, 0, 2);
                        selectedRowWidth = baseWidth - extraSpacing;
                        rowHeight = Effect.frameValue(3, 4, 3);
                        selectedRowHeight = Effect.frameValue(3, 10, 3);
                        boxWidth = rowWidth;
                        boxX = (screenWidth - boxWidth) >> 1;
                        boxTextWidth = rowWidth - 14;
                        boxTextX = (screenWidth - boxTextWidth) >> 1;
                        if (!Resources.loadGame())
                        {
                            activeMenu = mainMenu;
                            gameOver = true;
                        }
                        else if (gameOver)
                        {
                            activeMenu = mainMenu;
                        }
                        else
                        {
                            activeMenu = pauseMenu;
                        }
                        menuState = 0;
                        screenState = 2;
                        MenuScreen.playSound(0);
                    }
                    this.sleepFor(50);
                }
                else if (screenState == 8 || screenState == 7)
                {
                    this.updateHeldKey();
                    if (holdStartTime > 0L)
                    {
                        switch (heldKey)
                        {
                            case Canvas.UP:
                            case Canvas.KEY_NUM2:
                            {
                                if (!keyUp && holdStartTime + actionDelayMs < System.currentTimeMillis() && textLines != null && textLines.size() > 0 && firstTextLine > 0)
                                {
                                    --firstTextLine;
                                }
                                if (keyUp)
                                {
                                    holdStartTime = -1L;
                                    break;
                                }
                                break;
                            }
                            case Canvas.DOWN:
                            case Canvas.KEY_NUM8:
                            {
                                if (!keyUp && holdStartTime + actionDelayMs < System.currentTimeMillis() && textLines != null && textLines.size() > 0 && firstTextLine < textLines.size() - textBoxLines)
                                {
                                    ++firstTextLine;
                                }
                                if (keyUp)
                                {
                                    holdStartTime = -1L;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    this.sleepFor(50);
                }
                else if (screenState == 2)
                {
                    this.updateHeldKey();
                    this.sleepFor(50);
                }
                else if (screenState == 9)
                {
                    this.updateHeldKey();
                    moreGamesMenu.ensureLogo();
                }
                else if (screenState == 6 || screenState == 10)
                {
                    this.updateHeldKey();
                    this.sleepFor(50);
                }
                else if (screenState == 5)
                {
                    this.updateHeldKey();
                    if (System.currentTimeMillis() - this.columnSwitchTime > 5000L)
                    {
                        this.firstColumnShown = !this.firstColumnShown;
                        this.columnSwitchTime = System.currentTimeMillis();
                    }
                    this.sleepFor(50);
                }
                else if (screenState == 4)
                {
                    if (framePainted)
                    {
                        this.sleepFor(100);
                        gameMusic = 2;
                        this.startGame();
                    }
                }
                else if (screenState == 3)
                {
                    if (framePainted && gameMode == MODE_LEVELS)
                    {
                        this.advanceLevel();
                        this.sleepFor(400);
                    }
                    if (!this.hasError)
                    {
                        screenState = 0;
                    }
                }
                else if (screenState == 11)
                {
                    if (framePainted)
                    {
                        this.startGame();
                        try
                        {
                            Resources.loadGame();
                            levelStartTime = System.currentTimeMillis();
                            elapsedMs -= popupDuration * 1000;
                            levelStartTime -= elapsedMs;
                            showPopup((short)13, (short)67);
                            if (gameMode == MODE_TIME_ATTACK)
                            {
                                popupDuration = 4;
                            }
                            else
                            {
                                popupDuration = 2;
                            }
                            if (levelNumber == -1)
                            {
                                previousMenuState = this.menuState;
                                this.previousMenu = this.activeMenu;
                                screenState = 4;
                                activeMenu = pauseMenu;
                                this.menuState = 1;
                            }
                        }
                        catch (Exception ex)
                        {
                            previousMenuState = this.menuState;
                            this.previousMenu = this.activeMenu;
                            screenState = 4;
                            activeMenu = pauseMenu;
                            this.menuState = 1;
                            return;
                        }
                        this.paintBuffer();
                        MenuScreen.selectMusicTrack();
                    }
                }
                else if (screenState == 12)
                {
                    if (soundEffectsOn)
                    {
                        if (gameMode == MODE_TWENTY_LAYERS && layersLeft < 1)
                        {
                            playSound(11);
                        }
                        else
                        {
                            MenuScreen.playSound(9);
                        }
                    }
                    if (vibrateFlag)
                    {
                        Game.display.vibrate(1000);
                    }
                    if (soundEffectsOn)
                    {
                        this.sleepFor(2500);
                    }
                    if (framePainted && System.currentTimeMillis() > lastLabelTime + popupDuration * 1000)
                    {
                        AudioController.stop(1);
                        MenuScreen.playSound(0);
                        activeMenu = mainMenu;
                        this.menuState = 0;
                        screenState = 2;
                        if (Resources.rankScore(currentScore, totalTimeMs, gameMode, gamePieceSet) != -1)
                        {
                            screenState = 10;
                            lastKeyCode = -313;
                            nameCursor = 0;
                        }
                        else
                        {
                            scoresGameMode = gameMode;
                            scoresPieceSet = gamePieceSet;
                            this.firstColumnShown = true;
                            this.columnSwitchTime = System.currentTimeMillis();
                            setPageText(Resources.getScoreText(scoresGameMode, scoresPieceSet));
                            screenState = 5;
                        }
                        activeMenu = mainMenu;
                        this.menuState = 0;
                    }
                }
                Thread.yield();
            }
        }
        catch (Exception ex2)
        {
            if (screenState != 14 && screenState != 1 && screenState != 13)
            {
                return;
            }
            try
            {
                if (forcedLocale != null && forcedLocale.length() != 0)
                {
                    this.loadStrings(langFileName);
                    loadLanguageCodes();
                    this.loadLanguageNames("language.dat");
                }
                else if (languageCount == 1)
                {
                    this.loadStrings(new StringBuffer().append("lang_").append(langCodes[0]).append(".dat").toString());
                    langFileName = new StringBuffer().append("lang_").append(langCodes[0]).append(".dat").toString();
                    langCode = langCodes[0];
                }
                else if (!ResourceLoader.exists(langFileName))
                {
                    loadLanguageCodes();
                    this.loadLanguageNames("language.dat");
                    screenState = 13;
                    startupStep = 0;
                    if (System.getProperty("microedition.locale").length() > 2)
                    {
                        Game.language = System.getProperty("microedition.locale").substring(0, 2).toLowerCase();
                        Game.country = System.getProperty("microedition.locale").substring(System.getProperty("microedition.locale").length() - 2, System.getProperty("microedition.locale").length()).toLowerCase();
                    }
                    else
                    {
                        Game.language = System.getProperty("microedition.locale").toLowerCase();
                    }
                    if (ResourceLoader.exists(new StringBuffer().append("lang_").append(Game.language).append(".dat").toString()))
                    {
                        this.loadStrings(new StringBuffer().append("lang_").append(Game.language).append(".dat").toString());
                        langFileName = new StringBuffer().append("lang_").append(Game.language).append(".dat").toString();
                        langCode = Game.language;
                    }
                    else if (ResourceLoader.exists(new StringBuffer().append("lang_").append(Game.language).append("-").append(Game.country).append(".dat").toString()))
                    {
                        this.loadStrings(new StringBuffer().append("lang_").append(Game.language).append("-").append(Game.country).append(".dat").toString());
                        langFileName = new StringBuffer().append("lang_").append(Game.language).append("-").append(Game.country).append(".dat").toString();
                        langCode = new StringBuffer().append(Game.language).append("-").append(Game.country).toString();
                    }
                    else
                    {
                        screenState = 14;
                    }
                }
                else
                {
                    this.loadStrings(langFileName);
                    loadLanguageCodes();
                    this.loadLanguageNames("language.dat");
                    screenState = 13;
                    startupStep = 0;
                }
            }
            catch (Exception ex3)
            {
            }
        }
    }

    public static final void restartLockDelay(boolean moved)
    {
        if (moved)
        {
            final boolean canFall = currentPiece.move(4, 1, true);
            if (!canFall)
            {
                countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
            }
        }
    }

    public static final void loadGameImages() throws IOException
    {
        numberImage1 = ResourceLoader.loadImage("n1.png");
        scoreFlashDigits = ResourceLoader.loadImage("n2.png");
        timerImage = ResourceLoader.loadImage("timer.png");
        laterPiecesImage = ResourceLoader.loadImage("objA.png");
        nextPieceImage = ResourceLoader.loadImage("objB.png");
        arrowImage = ResourceLoader.loadImage("p.png");
        gaugeMarkerImage = ResourceLoader.loadImage("i1.png");
        blockImages = new Image[maxDepth];
        for (int i = 0; i < blockImages.length; ++i)
        {
            blockImages[i] = ResourceLoader.loadImage(new StringBuffer().append("b").append(i + 1).append(".png").toString());
        }
        gaugeLayerImages = new Image[maxDepth];
        for (int i = 0; i < gaugeLayerImages.length; ++i)
        {
            gaugeLayerImages[i] = ResourceLoader.loadImage(new StringBuffer().append("i_b").append(i + 1).append(".png").toString());
        }
        effectSheets = new Image[effectSheetCount];
        effectSheets[arrowsSheet] = ResourceLoader.loadImage("arrows.png");
        effectSheets[debrisSheet] = ResourceLoader.loadImage("bd.png");
        effectSheets[sparkleSheet] = ResourceLoader.loadImage("tg.png");
        effectSheets[ringSheet] = ResourceLoader.loadImage("lc.png");
    }

    // Reads the sprite frame tables and their rectangles (four shorts each) from s1d.dat.
    public static final void loadSpriteData() throws Exception
    {
        final byte[] array = ResourceLoader.loadBytes("s1d.dat");
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        final short setCount = dataInputStream.readShort();
        Sprite.frames = new short[setCount][][];
        for (short i = 0; i < setCount; ++i)
        {
            final short animCount = dataInputStream.readShort();
            Sprite.frames[i] = new short[animCount][];
            for (short j = 0; j < animCount; ++j)
            {
                final short frameCount = dataInputStream.readShort();
                Sprite.frames[i][j] = new short[frameCount];
                for (short k = 0; k < frameCount; ++k)
                {
                    final short frame;
                    if ((frame = dataInputStream.readShort()) > -1)
                    {
                        Sprite.frames[i][j][k] = frame;
                    }
                }
            }
        }
        Sprite.rects = new short[dataInputStream.readShort() - setCount];
        Sprite.offsets = new short[setCount];
        short rectOffset = 0;
        int rectIndex = 0;
        for (short l = 0; l < setCount; ++l)
        {
            Sprite.offsets[l] = rectOffset;
            final short rectCount = dataInputStream.readShort();
            rectOffset += rectCount * Sprite.rectSize;
            for (int r = 0; r < rectCount; ++r)
            {
                Sprite.rects[rectIndex++] = dataInputStream.readShort();
                Sprite.rects[rectIndex++] = dataInputStream.readShort();
                Sprite.rects[rectIndex++] = dataInputStream.readShort();
                Sprite.rects[rectIndex++] = dataInputStream.readShort();
            }
        }
        dataInputStream.close();
    }

    // Reads the effect frame tables and their rectangles (four shorts each) from s0d.dat.
    public static final void loadEffectData() throws Exception
    {
        final byte[] array = ResourceLoader.loadBytes("s0d.dat");
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        final short setCount = dataInputStream.readShort();
        Effect.frames = new short[setCount][][];
        for (short i = 0; i < setCount; ++i)
        {
            final short animCount = dataInputStream.readShort();
            Effect.frames[i] = new short[animCount][];
            for (short j = 0; j < animCount; ++j)
            {
                final short frameCount = dataInputStream.readShort();
                Effect.frames[i][j] = new short[frameCount];
                for (short k = 0; k < frameCount; ++k)
                {
                    final short frame;
                    if ((frame = dataInputStream.readShort()) > -1)
                    {
                        Effect.frames[i][j][k] = frame;
                    }
                }
            }
        }
        Effect.rects = new short[dataInputStream.readShort() - setCount];
        Effect.offsets = new short[setCount];
        short rectOffset = 0;
        int rectIndex = 0;
        for (short l = 0; l < setCount; ++l)
        {
            Effect.offsets[l] = rectOffset;
            final short rectCount = dataInputStream.readShort();
            rectOffset += rectCount * Effect.rectSize;
            for (int r = 0; r < rectCount; ++r)
            {
                Effect.rects[rectIndex++] = dataInputStream.readShort();
                Effect.rects[rectIndex++] = dataInputStream.readShort();
                Effect.rects[rectIndex++] = dataInputStream.readShort();
                Effect.rects[rectIndex++] = dataInputStream.readShort();
            }
        }
        dataInputStream.close();
    }

    public static final void initObjects()
    {
        effectTemplates = new Effect[6];
        effectTemplates[4] = new Effect((byte)4, debrisSheet, 0, 0, anchorCenter);
        effectTemplates[5] = new Effect((byte)5, sparkleSheet, 0, 0, anchorCenter);
        effectTemplates[0] = new Effect((byte)0, ringSheet, 0, 0, anchorCenter);
        effectTemplates[1] = new Effect((byte)1, arrowsSheet, 0, 0, anchorCenter);
        for (int i = 0; i < effectTemplates.length; ++i)
        {
            if (effectTemplates[i] != null)
            {
                effectTemplates[i].active = false;
            }
        }
    }

    public static final void loadStrings(final String fileName) throws Exception
    {
        final DataInputStream dataInputStream = new DataInputStream(new Object().getClass().getResourceAsStream(new StringBuffer().append("/").append(fileName).toString()));
        MenuScreen.strings = new String[dataInputStream.readInt()];
        for (short i = 0; i < MenuScreen.strings.length; ++i)
        {
            MenuScreen.strings[i] = dataInputStream.readUTF();
        }
        dataInputStream.close();
        try
        {
            MenuScreen.version = Game.instance.getAppProperty("MIDlet-Version");
        }
        catch (Exception ex)
        {
            MenuScreen.version = "1.0.3";
        }
    }

    public static final void loadLanguageNames(final String fileName) throws Exception
    {
        final DataInputStream dataInputStream = new DataInputStream(new Object().getClass().getResourceAsStream(new StringBuffer().append("/").append(fileName).toString()));
        dataInputStream.readInt();
        MenuScreen.languageList = new String[MenuScreen.languageCount];
        for (short i = 0; i < MenuScreen.languageCount; ++i)
        {
            MenuScreen.languageList[i] = dataInputStream.readUTF();
        }
        dataInputStream.close();
    }

    public static final String getString(final short n)
    {
        return MenuScreen.strings[n];
    }

    public static final String getLanguageName(final short n)
    {
        return MenuScreen.languageList[n];
    }

    // Replaces every %<index>U placeholder with the argument at that index.
    public static final String getFormattedString(final short id, final Object[] args)
    {
        String s = getString(id);
        if (args != null)
        {
            for (int i = 0; i < args.length; ++i)
            {
                final String placeholder = new StringBuffer().append("%").append(i).append("U").toString();
                final String value = args[i].toString();
                int index;
                do
                {
                    if ((index = s.indexOf(placeholder)) >= 0)
                    {
                        s = new StringBuffer().append(s.substring(0, index)).append(value).append(s.substring(index + placeholder.length())).toString();
                    }
                }
                while (index >= 0);
            }
        }
        return s;
    }

    public final void drawText(Graphics graphics, String text, int x, int y, int maxWidth, int maxHeight, byte font, int anchor, boolean withEffect) {
        if (bitmapFonts) {
            int maxLines = maxHeight / fontLineHeights[font];
            int lineStartX = x;
            this.cursorX = x;
            this.cursorY = y;
            int alignment;
            if ((anchor & Graphics.HCENTER) > 0) {
                alignment = Graphics.HCENTER;
            } else if ((anchor & Graphics.RIGHT) > 0) {
                alignment = Graphics.RIGHT;
            } else {
                alignment = Graphics.LEFT;
            }

            if ((anchor & Graphics.BOTTOM) > 0) {
                this.cursorY -= fontLineHeights[0];
            }

            int textWidth = 0;
            if (alignment == Graphics.RIGHT || alignment == Graphics.HCENTER) {
                for (int index = 0; index < text.length(); ++index) {
                    char ch = text.charAt(index);
                    int glyph = ch - 33;
                    if (ch >= 'a' && ch < '{') {
                        glyph -= 32;
                    }

                    if (glyph < 0) {
                        textWidth += glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 2];
                    } else if (ch < '\u007f') {
                        textWidth += glyphData[font][glyph * 8 + 2];
                    } else if (ch >= '\u0410' && ch <= '\u042f') {
                        textWidth += wideCharWidths[font] - (wideCharWidths[font] >> 2);
                    } else {
                        textWidth += wideCharWidths[font];
                    }

                    if (textWidth > maxWidth) {
                        textWidth = maxWidth;
                    }
                }
            }

            switch (alignment) {
                case Graphics.HCENTER:
                    lineStartX = x - (textWidth >> 1);
                    this.cursorX = lineStartX;
                    break;
                case Graphics.LEFT:
                    lineStartX = x;
                    this.cursorX = lineStartX;
                    break;
                case Graphics.RIGHT:
                    lineStartX = x - textWidth;
                    this.cursorX = lineStartX;
                    break;
                default:
                    break;
            }

            for (int index = 0; index < text.length() && 0 <= maxLines; ++index) {
                char ch = text.charAt(index);
                if (this.cursorX > lineStartX + maxWidth && popupScrollX >= 0) {
                    this.cursorX = lineStartX;
                    this.cursorY += fontLineHeights[font];
                }

                this.drawChar(graphics, ch, this.cursorX, this.cursorY, font, withEffect);
            }

            return;
        }

        graphics.drawString(text, x, y, anchor);
    }

    public final void drawChar(Graphics graphics, char ch, int x, int y, byte font, boolean withEffect) {
        if (bitmapFonts) {
            int glyph = ch - 33;
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int drawX = x;
            if (x > screenWidth) {
                graphics.setClip(0, 0, 0, 0);
            }

            int drawY = y;
            if (glyph < 0) {
                if (withEffect && popupScrollX == 0) {
                    addEffect((byte)5, sparkleSheet, (byte)0, drawX - sparkleOffsetX, drawY - sparkleOffsetY, anchorTopLeft);
                    popupSparklePending = false;
                }

                this.cursorX += glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 2];
                return;
            }

            if (ch < '\u007f') {
                if (ch >= 'a' && ch < '{') {
                    glyph -= 32;
                }

                int imageX = drawX - glyphData[font][glyph * 8 + 0];
                int imageY = drawY - glyphData[font][glyph * 8 + 1];
                graphics.clipRect(drawX, drawY, glyphData[font][glyph * 8 + 2], glyphData[font][glyph * 8 + 3]);
                graphics.drawImage(this.abcImages[font], imageX, imageY, Graphics.TOP | Graphics.LEFT);
                if (withEffect && popupScrollX == 0) {
                    addEffect((byte)5, sparkleSheet, (byte)0, drawX - sparkleOffsetX, drawY - sparkleOffsetY, anchorTopLeft);
                    popupSparklePending = false;
                }

                this.cursorX += glyphData[font][glyph * 8 + 2];
            } else {
                this.drawMappedChar(graphics, ch, drawX, drawY, font, withEffect);
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            return;
        }

        graphics.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // charMap holds triples: character, base glyph, accent glyph (-1 for none)
    public final void drawMappedChar(Graphics graphics, char ch, int x, int y, byte font, boolean withEffect) {
        for (int entry = 0; entry < charMap.length; entry += 3) {
            if (charMap[entry] == ch) {
                int imageX = x - glyphData[font][charMap[entry + 1] * 8 + 0];
                int imageY = y - glyphData[font][charMap[entry + 1] * 8 + 1];
                graphics.clipRect(x, y, glyphData[font][charMap[entry + 1] * 8 + 2], glyphData[font][charMap[entry + 1] * 8 + 3]);
                graphics.drawImage(this.abcImages[font], imageX, imageY, Graphics.TOP | Graphics.LEFT);
                if (charMap[entry + 2] != -1 && charMap[entry + 2] != 85 && charMap[entry + 2] != 89 && charMap[entry + 2] != 90) {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1);
                    y = y + glyphData[font][charMap[entry + 1] * 8 + 5] - glyphData[font][charMap[entry + 2] * 8 + 3];
                    int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
                    int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
                    graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
                    graphics.drawImage(this.abcImages[font], accentX, accentY, Graphics.TOP | Graphics.LEFT);
                } else if (charMap[entry + 2] != -1 && (charMap[entry + 2] == 85 || charMap[entry + 2] == 89)) {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1);
                    y += glyphData[font][charMap[entry + 1] * 8 + 7];
                    int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
                    int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
                    graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
                    graphics.drawImage(this.abcImages[font], accentX, accentY, Graphics.TOP | Graphics.LEFT);
                } else if (charMap[entry + 2] != -1 && charMap[entry + 2] == 90) {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1)
                            - (glyphData[font][charMap[entry + 1] * 8 + 2] >> 2);
                    y = y + glyphData[font][charMap[entry + 1] * 8 + 5] - glyphData[font][charMap[entry + 2] * 8 + 3]
                            + (glyphData[font][charMap[entry + 1] * 8 + 3] >> 1);
                    int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
                    int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
                    graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
                    graphics.drawImage(this.abcImages[font], accentX, accentY, Graphics.TOP | Graphics.LEFT);
                }

                if (withEffect && popupScrollX == 0) {
                    addEffect((byte)5, sparkleSheet, (byte)0, x - sparkleOffsetX, y - sparkleOffsetY, anchorTopLeft);
                    popupSparklePending = false;
                }

                this.cursorX += glyphData[font][charMap[entry + 1] * 8 + 2];
                return;
            }
        }
    }

    public static final void loadFonts() throws Exception {
        InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/fonts.dat");
        DataInputStream stream = new DataInputStream(resourceAsStream);
        int mapLength = stream.readInt();
        charMap = new short[mapLength];

        for (int index = 0; index < mapLength; ++index) {
            charMap[index] = stream.readShort();
        }

        int dataLength = stream.readInt();
        glyphData = new short[abcCount][];

        for (int font = 0; font < abcCount; ++font) {
            glyphData[font] = new short[dataLength];

            for (int index = 0; index < dataLength; ++index) {
                glyphData[font][index] = stream.readShort();
            }

            if (font < abcCount - 1) {
                dataLength = stream.readInt();
            }
        }

        stream.close();
        fontLineHeights = new short[abcCount];
        fontSpacing = new short[abcCount];
        fontDescents = new short[abcCount];
        wideCharWidths = new short[abcCount];

        for (int font = 0; font < abcCount; ++font) {
            fontLineHeights[font] = glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 3];
            fontSpacing[font] = (short)(glyphData[font][437] + 4);
            fontDescents[font] = (short)(fontLineHeights[font] - glyphData[font][439]);
            wideCharWidths[font] = glyphData[font][434];
        }
    }

    public static final void placeBlocks(byte level, byte pieceSet) {
        byte total = levelLayout[(level - 1) * 3 + 0];
        byte layers = levelLayout[(level - 1) * 3 + 1];
        byte mode = levelLayout[(level - 1) * 3 + 2];
        if (total > 0) {
            switch (mode) {
                case 0: {
                    int perLayer = total / layers;
                    int remainder = total % layers;
                    int previous = 25;
                    int jitter = Math.abs(random.nextInt() % 4);

                    for (int layer = 0; layer < layers; ++layer) {
                        int count = perLayer + 2 * (layers - 1) - layer * 4;
                        if (layer == 0 || remainder > 0) {
                            count += remainder;
                            remainder = 0;
                        }

                        if (count > 24 - jitter) {
                            remainder = count - (24 - jitter);
                        }

                        int placed = count - remainder;
                        if (previous < placed) {
                            placed = previous;
                        }

                        previous = placed;
                        if (placed > 0) {
                            int cell = Math.abs(random.nextInt() % (gridWidth * gridHeight));

                            for (int block = 0; block < placed; ++block) {
                                if (--cell < 0) {
                                    cell = gridWidth * gridHeight - 1;
                                }

                                while (layer == 0 && occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                                        && (occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight]
                                        || !occupied[occupied.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                                    if (--cell < 0) {
                                        cell = gridWidth * gridHeight - 1;
                                    }
                                }

                                occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] = true;
                            }
                        }
                    }

                    return;
                }
                case 1: {
                    int perLayer = total / layers;
                    int remainder = total % layers;
                    int previous = 25;
                    int jitter = Math.abs(random.nextInt() % 4);

                    for (int layer = 0; layer < layers; ++layer) {
                        int count = perLayer + 2 * (layers - 1) - layer * 4;
                        if (layer == 0 || remainder > 0) {
                            count += remainder;
                            remainder = 0;
                        }

                        if (count > 24 - jitter) {
                            remainder = count - (24 - jitter);
                        }

                        int placed = count - remainder;
                        if (previous < placed) {
                            placed = previous;
                        }

                        previous = placed;
                        if (placed > 0) {
                            for (int block = 0; block < placed; ++block) {
                                int cell = Math.abs(random.nextInt() % (gridWidth * gridHeight));

                                while (layer == 0 && occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                                        && (occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight]
                                        || !occupied[occupied.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                                    if (--cell < 0) {
                                        cell = gridWidth * gridHeight - 1;
                                    }
                                }

                                occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] = true;
                            }
                        }
                    }

                    return;
                }
                case 2: {
                    int perLayer = total / layers;
                    int remainder = total % layers;
                    int previous = 25;
                    int jitter = Math.abs(random.nextInt() % 4);

                    for (int layer = 0; layer < layers; ++layer) {
                        int count = perLayer + 2 * (layers - 1) - layer * 4;
                        if (layer == 0 || remainder > 0) {
                            count += remainder;
                            remainder = 0;
                        }

                        if (count > 24 - jitter) {
                            remainder = count - (24 - jitter);
                        }

                        int placed = count - remainder;
                        if (previous < placed) {
                            placed = previous;
                        }

                        previous = placed;
                        if (placed > 0) {
                            Math.abs(random.nextInt() % (gridWidth * gridHeight));

                            for (int block = 0; block < placed; ++block) {
                                int cell = Math.abs(random.nextInt() % (gridWidth * gridHeight));

                                while (layer == 0 && occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                                        && (occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight]
                                        || !occupied[occupied.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                                    if (--cell < 0) {
                                        cell = gridWidth * gridHeight - 1;
                                    }
                                }

                                occupied[occupied.length - 1 - cell - layer * gridWidth * gridHeight] = true;
                            }
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    public final void hardDrop() {
        hardDropped = true;
        int startZ = currentPiece.posZ;

        while (currentPiece.move(4, 1)) {
        }

        if (currentPiece.rotationCount < 12) {
            this.addScore(2 * (currentPiece.posZ - startZ));
        }

        currentPiece.state = GameEngine.finishedState;
        this.complete = true;
        framePainted = false;
        hardDropPending = true;
        countdownEnd = 0L;
    }

    public static final void loadConfig() throws Exception {
        InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/config.dat");
        DataInputStream stream = new DataInputStream(resourceAsStream);
        levelCount = stream.readByte();
        int length = stream.readInt();
        levelTable = new int[length];

        for (int index = 0; index < length; ++index) {
            levelTable[index] = stream.readInt();
        }

        length = stream.readInt();
        dropDelaysMs = new int[length];

        for (int index = 0; index < length; ++index) {
            dropDelaysMs[index] = stream.readInt();
        }

        length = stream.readInt();
        logoBackgroundColors = new int[length];

        for (int index = 0; index < length; ++index) {
            logoBackgroundColors[index] = stream.readInt();
        }

        menuRows = stream.readByte();
        menuTop = stream.readShort();
        stream.readShort();
        textBoxLines = stream.readByte();
        textTitleY = stream.readInt();
        textMarginX = stream.readInt();
        stream.readInt();
        stream.readByte();
        Resources.infoByte = stream.readByte();
        Resources.infoText = stream.readUTF();
        Resources.extraText = stream.readUTF();
        sparkleOffsetX = stream.readByte();
        sparkleOffsetY = stream.readByte();
        stream.close();
    }

    public static final void loadSound() throws Exception {
        InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/sound.dat");
        DataInputStream stream = new DataInputStream(resourceAsStream);
        soundIndex = stream.readInt();

        for (int index = 0; index < loadedFlags.length; ++index) {
            loadedFlags[index] = stream.readByte();
        }

        stream.close();
    }

    public static final void loadAnimConfig() throws Exception {
        InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/animconfig.dat");
        DataInputStream stream = new DataInputStream(resourceAsStream);
        int length = stream.readInt();
        introFrameDelays = new short[length];

        for (int index = 0; index < length; ++index) {
            introFrameDelays[index] = stream.readShort();
        }

        stream.close();
    }

    public static final void loadLanguageCodes() throws Exception {
        InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/langConf.dat");
        DataInputStream stream = new DataInputStream(resourceAsStream);
        languageCount = stream.readByte();
        langCodes = new String[languageCount];

        for (int index = 0; index < languageCount; ++index) {
            langCodes[index] = stream.readUTF();
        }

        stream.close();
    }
}
