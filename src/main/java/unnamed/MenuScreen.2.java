package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    
    public static boolean active = false;
    
    public static short level = 1;
    
    public static long frameDelayMs = 100L;
    
    public static byte MODE_IDLE = 0;
    
    public static byte currentState = MenuScreen.MODE_IDLE;
    
    public static int[] colorPalette;
    
    public static boolean busy = false;
    
    public static boolean paused = false;
    
    public boolean dirty = false;
    
    public static int pendingResetValue;
    
    public static boolean busy2 = false;
    
    public static Stage loader;
    
    private static int clipX;
    
    private static int clipY;
    
    private static int clipWidth;
    
    private static int clipHeight;
    
    private static long lastDrawTime = 0L;
    
    public static Random random = new Random(System.currentTimeMillis());
    
    public static boolean finished;
    
    public static byte[] keyCodes = { 52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48 };
    
    public static char[] charLabels = { '4', '6', '2', '8', '1', '3', '7', '9', '*', '#', '5', '0' };
    
    public static int backgroundColor = 665940;
    
    public static byte phase = 0;
    
    public byte cursorIndex = 0;
    
    public byte lastCursorIndex = 0;
    
    public byte idleCount = 0;
    
    public static byte screenState = 0;
    
    public static byte configVersion;
    
    private boolean hasError;
    
    public static byte level3 = 1;
    
    public static byte speedLevel = 1;
    
    public static byte[] tileOrder = { 11, 10, 8, 9, 7, 3, 4, 1, 2, 5, 6 };
    
    public static byte[] groupBounds = { 1, 4, 5, 11 };
    
    public static byte[] levelOffsets = { 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7 };
    
    public static byte defaultColorScheme = 1;
    
    public static byte colorScheme = 1;
    
    private boolean needsRedraw;
    
    public static boolean ghostEnabled = false;
    
    public static byte modeNormal = 0;
    
    public static byte MODE_SECOND = 1;
    
    public static byte MODE_THIRD = 2;
    
    public static byte gameMode = MenuScreen.modeNormal;
    
    public static boolean roundRunning = false;
    
    private long blinkStart;
    
    public static int currentScore = 0;
    
    public static int lastScoreDelta = 0;
    
    public static int screenWidth;
    
    public static int screenHeight;
    
    public static int lastKey;
    
    public static String playerName;
    
    public static String bottomLabel;
    
    public static byte popupDuration = 1;
    
    public static int blockWidth;
    
    public static int blockHeight;
    
    public static int baseScore;
    
    public static int offsetY;
    
    public static int footerY;
    
    public static int gridCols = 5;
    
    public static int gridRows = 5;
    
    public static int stackHeight = 10;
    
    public static int boardDepth = MenuScreen.stackHeight;
    
    public static long originX;
    
    public static long originY;
    
    public static boolean[] occupied;
    
    public static GameEngine currentLevel;
    
    public static byte[] levelStars = { -1, -1, -1, -1 };
    
    public static Image backBuffer2;
    
    public static Graphics backGraphics;
    
    public static Graphics backGraphics2;
    
    public int panelWidth;
    
    public int panelHeight;
    
    public int meterX;
    
    public int meterY;
    
    public int panelLeftWidth;
    
    public static Image panelRight;
    
    public static Image boardImage;
    
    public static Image[] blockImages;
    
    public static byte alignMode = 0;
    
    public static Piece[] objects;
    
    public static Block[] blocks;
    
    public static Piece[] activePieces;
    
    private static int[] gameValues;
    
    public static long elapsedMs;
    
    private static long elapsedTime;
    
    public static int actionCount;
    
    public static long scaleX = 0L;
    
    public static long scaleY = 0L;
    
    public static long fineOffsetX = 0L;
    
    public static long fineOffsetY = 0L;
    
    public static long panelOffsetX = 0L;
    
    public static long panelOffsetY = 0L;
    
    public static long[] scaleTable = null;
    
    public static byte alignLeft = 0;
    
    public static byte alignRight = 2;
    
    public static byte alignCenter = 3;
    
    public static short difficultyMode = -1;
    
    public static boolean bonusEnabled;
    
    public static int digitWidth;
    
    public static int digitHeight;
    
    public static short scrollX;
    
    public static byte[] bag;
    
    public static byte bagSize;
    
    public static byte lastPicked;
    
    public static byte lastBlock;
    
    public long holdStartTime = -1L;
    
    public int animStep = 0;
    
    public static final void drawNumber(final Graphics graphics, final String text, int x, final int y, final Image image, final byte align) {
        final int length = text.length();
        if (align == alignRight) {
            x -= length * digitWidth;
        } else if (align == alignCenter) {
            x -= length * digitWidth >> 1;
        }
        for (byte i = 0; i < length; ++i) {
            graphics.setClip(x, y, digitWidth, digitHeight);
            graphics.drawImage(image, x - (text.charAt(i) - '0') * digitWidth, y, 20);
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
            final int digitWidth = (text.charAt(i) == ':') ? (MenuScreen.digitWidth >> 1) : MenuScreen.digitWidth;
            graphics.setClip(x, y, digitWidth, MenuScreen.digitHeight);
            if (text.charAt(i) == ':') {
                graphics.drawImage(image, x - 10 * MenuScreen.digitWidth, y, 20);
            } else {
                graphics.drawImage(image, x - (text.charAt(i) - '0') * MenuScreen.digitWidth, y, 20);
            }
            x += digitWidth;
        }
        graphics.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
    }
    
    public final void refreshBoard(final byte anim) {
        this.paintCurrentPiece(anim, true);
    }
    
    public final void paintCurrentPiece(final byte anim, final boolean rebuild) {
        int posX = MenuScreen.currentLevel.posX;
        int posY = MenuScreen.currentLevel.posY;
        int posZ = MenuScreen.currentLevel.posZ;
        try {
            if (rebuild && MenuScreen.activePieces != null) {
                for (int i = 0; i < MenuScreen.activePieces.length; ++i) {
                    if (MenuScreen.activePieces[i] != null && MenuScreen.activePieces[i].mode == 1) {
                        MenuScreen.activePieces[i].inUse = false;
                    }
                }
            }
            // Move the reference cell according to the piece variant.
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_X_MINUS) {
                --posX;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_X_MINUS_Z_PLUS) {
                --posX;
                ++posZ;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_Z_PLUS) {
                ++posZ;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_Y_PLUS_Z_PLUS) {
                ++posY;
                ++posZ;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_X_MINUS_Y_PLUS_Z_PLUS) {
                ++posY;
                --posX;
                ++posZ;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_X_MINUS_Y_PLUS) {
                --posX;
                ++posY;
            }
            if (MenuScreen.currentLevel.variant == GameEngine.OFFSET_Y_PLUS) {
                ++posY;
            }
            int layer = MenuScreen.boardDepth - 1 - posZ;
            if (layer < 0) {
                layer = 0;
            }
            if (layer > MenuScreen.blockImages.length - 1) {
                layer = MenuScreen.blockImages.length - 1;
            }
            int halfWidth = MenuScreen.blockImages[layer].getWidth() >> 1;
            int halfHeight = -(MenuScreen.blockImages[layer].getHeight() >> 1);
            if (MenuScreen.currentLevel.type == 3 && (MenuScreen.currentLevel.subtype == 3 || MenuScreen.currentLevel.subtype == 15)) {
                halfWidth = 0;
                halfHeight = 0;
            }
            int[] screenPosition = toScreenPosition(posX, posY, posZ);
            if (MenuScreen.currentLevel.type == 3 && (MenuScreen.currentLevel.subtype == 3 || MenuScreen.currentLevel.subtype == 15)) {
                screenPosition = toScreenPosition(MenuScreen.currentLevel.posX, MenuScreen.currentLevel.posY, MenuScreen.currentLevel.posZ);
            }
            screenPosition[0] += halfWidth;
            screenPosition[1] += halfHeight;
            addPiece((byte)1, MenuScreen.alignMode, anim, screenPosition[0], screenPosition[1], MenuScreen.alignLeft);
        }
        catch (Exception ex) {}
    }
    
    public static final short addBlock(final byte kind, final byte shape, final int x, final int y) {
        short slot = 0;
        boolean placed = false;
        if (blocks != null) {
            while (!placed) {
                if (slot >= 49) {
                    break;
                }
                if (blocks[slot] == null) {
                    blocks[slot] = new Block(kind, shape);
                    Block.init(blocks[slot], (byte)0, true, (byte)1);
                    blocks[slot].x = x;
                    blocks[slot].y = y;
                    placed = true;
                } else if (!blocks[slot].alive) {
                    blocks[slot].reset(kind, shape);
                    Block.init(blocks[slot], (byte)0, true, (byte)1);
                    blocks[slot].x = x;
                    blocks[slot].y = y;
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
    
    public static final short addPiece(final byte kind, final byte shape, final byte animation, final int x, final int y, final byte align) {
        short slot = 0;
        boolean placed = false;
        if (activePieces != null) {
            while (!placed) {
                if (slot >= 19) {
                    break;
                }
                if (activePieces[slot] == null) {
                    activePieces[slot] = new Piece(kind, shape, x, y, align);
                    Piece.init(activePieces[slot], animation, true, (byte)1);
                    placed = true;
                } else if (!activePieces[slot].inUse) {
                    activePieces[slot].reset(kind, shape, x, y, align);
                    Piece.init(activePieces[slot], animation, true, (byte)1);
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
    
    public final void drawBlock(final Graphics graphics, final Block block) {
        if (!block.alive) {
            return;
        }
        for (int i = 0; i < Block.shapeOffsets[block.kind][block.frame].length; ++i) {
            try {
                final short offset = Block.shapeOffsets[block.kind][block.frame][i];
                final short partX = Block.getCoord(block.kind, offset, 0);
                final short partY = Block.getCoord(block.kind, offset, 1);
                final short objectIndex = Block.getCoord(block.kind, offset, 2);
                final short cellRow = Block.getCoord(block.kind, offset, 3);
                final short cell = Piece.cellIndex[objectIndex][cellRow][block.rotation];
                if (block.kind == 0) {
                    drawAligned(graphics, MenuScreen.objects[objectIndex].image, objectIndex, cell, partX + MenuScreen.baseScore + block.x, partY + MenuScreen.offsetY + block.y, MenuScreen.alignLeft);
                } else {
                    drawAligned(graphics, MenuScreen.objects[objectIndex].image, objectIndex, cell, partX + MenuScreen.baseScore, partY + MenuScreen.offsetY - this.meterY, MenuScreen.alignLeft);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    public final void createBackground() {
        MenuScreen.backBuffer2 = null;
        MenuScreen.backBuffer2 = Image.createImage(screenWidth, screenHeight);
        while (MenuScreen.backBuffer2 == null) {
            Thread.yield();
            this.sleepFor(10);
            MenuScreen.backBuffer2 = Image.createImage(screenWidth, screenHeight);
        }
        MenuScreen.backGraphics2 = MenuScreen.backBuffer2.getGraphics();
        MenuScreen.baseScore = 0;
        MenuScreen.offsetY = 0;
        MenuScreen.footerY = 0;
        final Image[] array = new Image[8];
        array[0] = ResourceLoader.loadImage("bg1.png");
        array[1] = ResourceLoader.loadImage("bg2.png");
        array[2] = ResourceLoader.loadImage("bg3.png");
        array[3] = ResourceLoader.loadImage("bg4.png");
        array[4] = ResourceLoader.loadImage("bg5.png");
        array[5] = ResourceLoader.loadImage("bg6.png");
        array[6] = ResourceLoader.loadImage("bg7.png");
        array[7] = ResourceLoader.loadImage("bg8.png");
        if (array[7] != null && MenuScreen.baseScore != array[7].getWidth()) {
            MenuScreen.baseScore = array[7].getWidth();
            MenuScreen.panelOffsetX = MenuScreen.baseScore * 1000000L;
        }
        if (array[0] != null && MenuScreen.offsetY != array[0].getHeight()) {
            MenuScreen.offsetY = array[0].getHeight();
            MenuScreen.panelOffsetY = MenuScreen.offsetY * 1000000L;
        }
        if (array[3] != null) {
            array[3].getWidth();
        }
        MenuScreen.backGraphics2.setColor(MenuScreen.backgroundColor);
        MenuScreen.backGraphics2.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
        int i = 0;
        if (array[1] != null) {
            while (i < MenuScreen.screenWidth) {
                MenuScreen.backGraphics2.drawImage(array[1], i, 0, 20);
                i += array[1].getWidth();
            }
        }
        int j = 0;
        if (array[5] != null) {
            while (j < MenuScreen.screenWidth) {
                MenuScreen.backGraphics2.drawImage(array[5], j, MenuScreen.screenHeight, 36);
                j += array[5].getWidth();
            }
        }
        int l = 0;
        if (array[7] != null) {
            while (l < MenuScreen.screenHeight) {
                MenuScreen.backGraphics2.drawImage(array[7], 0, l, 20);
                l += array[7].getHeight();
            }
        }
        int i2 = 0;
        if (array[3] != null) {
            while (i2 < MenuScreen.screenHeight) {
                MenuScreen.backGraphics2.drawImage(array[3], MenuScreen.screenWidth, i2, 24);
                i2 += array[3].getHeight();
            }
        }
        if (array[0] != null) {
            MenuScreen.backGraphics2.drawImage(array[0], 0, 0, 20);
        }
        if (array[2] != null) {
            MenuScreen.backGraphics2.drawImage(array[2], MenuScreen.screenWidth, 0, 24);
        }
        if (array[4] != null) {
            MenuScreen.backGraphics2.drawImage(array[4], MenuScreen.screenWidth, MenuScreen.screenHeight, 40);
        }
        if (array[6] != null) {
            MenuScreen.backGraphics2.drawImage(array[6], 0, MenuScreen.screenHeight, 36);
        }
        final Image loadImage = ResourceLoader.loadImage("panelA.png");
        MenuScreen.panelRight = ResourceLoader.loadImage("panelB.png");
        this.meterX = loadImage.getWidth() + MenuScreen.panelRight.getWidth();
        this.meterY = MenuScreen.panelRight.getHeight();
        this.panelLeftWidth = loadImage.getWidth();
        MenuScreen.backGraphics2.drawImage(loadImage, MenuScreen.baseScore, MenuScreen.offsetY - this.meterY, 20);
        MenuScreen.backGraphics2.drawImage(MenuScreen.panelRight, MenuScreen.baseScore + loadImage.getWidth(), MenuScreen.offsetY - this.meterY, 20);
        Image image = null;
        while ((image = ResourceLoader.loadImage("back1.png")) == null) {
            System.gc();
            Thread.yield();
            this.sleepFor(10);
        }
        this.panelWidth = image.getWidth();
        this.panelHeight = image.getHeight();
        MenuScreen.blockWidth = this.panelWidth;
        MenuScreen.blockHeight = this.panelHeight;
        MenuScreen.footerY = MenuScreen.screenHeight - this.panelHeight - MenuScreen.offsetY;
        MenuScreen.backGraphics2.drawImage(image, MenuScreen.baseScore, MenuScreen.offsetY, 20);
        MenuScreen.backGraphics2.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
        MenuScreen.boardImage = ResourceLoader.loadImage("indikator.png");
        MenuScreen.backGraphics2.drawImage(MenuScreen.boardImage, MenuScreen.baseScore + this.panelWidth, MenuScreen.offsetY + this.panelHeight, 36);
    }
    
    public final void setClipRect(final int x, final int y, final int width, final int height) {
        MenuScreen.clipX = x;
        MenuScreen.clipY = y;
        MenuScreen.clipWidth = width;
        MenuScreen.clipHeight = height;
    }
    
    public final synchronized void paintWipe(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(MenuScreen.clipX, MenuScreen.clipY, MenuScreen.clipWidth, MenuScreen.clipHeight);
        graphics.setColor(0);
        if (MenuScreen.scrollX > MenuScreen.screenWidth) {
            MenuScreen.scrollX = 0;
        }
        this.fillGradient(graphics, 0, MenuScreen.clipY, MenuScreen.scrollX, MenuScreen.screenHeight, 252, 22, 59, 23, 25, 95, 1, 0);
        this.fillGradient(graphics, MenuScreen.scrollX, MenuScreen.clipY, MenuScreen.screenWidth, MenuScreen.screenHeight, 23, 25, 95, 252, 22, 59, 1, 0);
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
        MenuScreen.backGraphics.drawImage(MenuScreen.backBuffer2, 0, 0, 20);
        drawFrame(MenuScreen.backGraphics);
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
        final int layerSize = MenuScreen.gridCols * MenuScreen.gridRows;
        for (int i = 0; i < MenuScreen.gridRows; ++i) {
            final int rowStart = i * MenuScreen.gridCols;
            for (int j = 0; j < MenuScreen.gridCols; ++j) {
                final int column = j + rowStart;
                int filled = 0;
                for (int k = 0; k < MenuScreen.stackHeight; ++k) {
                    if (MenuScreen.occupied[column + k * layerSize]) {
                        ++filled;
                    }
                }
                if (filled > 0) {
                    int l = MenuScreen.stackHeight - 1;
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
        if (MenuScreen.phase == 0) {
            count = (byte)(MenuScreen.groupBounds[2 * MenuScreen.phase + 1] - MenuScreen.groupBounds[2 * MenuScreen.phase] + 1 + MenuScreen.levelOffsets[MenuScreen.level3 - 1]);
        } else {
            count = (byte)(MenuScreen.groupBounds[2 * MenuScreen.phase + 1] - MenuScreen.groupBounds[2 * MenuScreen.phase] + 1);
        }
        if (MenuScreen.bag == null) {
            MenuScreen.lastPicked = -1;
            MenuScreen.bag = new byte[count];
            for (int i = 0; i < MenuScreen.levelStars.length; ++i) {
                MenuScreen.levelStars[i] = -1;
            }
        }
        if (MenuScreen.bag.length != count) {
            MenuScreen.lastPicked = -1;
            MenuScreen.bag = new byte[count];
        }
        for (byte i = 0; i < count; ++i) {
            boolean unique = false;
            if (MenuScreen.phase == 0) {
                // The last slots of the bag get random distinct tiles for the current stage.
                if (MenuScreen.levelOffsets[MenuScreen.level3 - 1] > 0 && i > count - 1 - MenuScreen.levelOffsets[MenuScreen.level3 - 1]) {
                    while (!unique) {
                        unique = true;
                        final byte candidate = (byte)(Math.abs(MenuScreen.random.nextInt()) % 11);
                        for (int j = 0; j < i; ++j) {
                            if (MenuScreen.bag[j] == candidate) {
                                unique = false;
                                break;
                            }
                        }
                        if (MenuScreen.level3 - 1 == 3 && candidate == MenuScreen.lastBlock) {
                            unique = false;
                        }
                        if (unique) {
                            MenuScreen.bag[i] = candidate;
                            if (MenuScreen.level3 - 1 == 3) {
                                MenuScreen.lastBlock = candidate;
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
        return MenuScreen.tileOrder[MenuScreen.groupBounds[2 * MenuScreen.phase] - 1 + picked];
    }
    
    public final synchronized GameEngine nextPiece() {
        this.holdStartTime = -1L;
        byte next = 0;
        if (MenuScreen.levelStars[0] != -1) {
            next = MenuScreen.levelStars[0];
            MenuScreen.levelStars[0] = MenuScreen.levelStars[1];
            MenuScreen.levelStars[1] = MenuScreen.levelStars[2];
            MenuScreen.levelStars[2] = MenuScreen.levelStars[3];
            MenuScreen.levelStars[3] = this.drawFromBag();
        } else {
            next = this.drawFromBag();
            MenuScreen.levelStars[0] = this.drawFromBag();
            MenuScreen.levelStars[1] = this.drawFromBag();
            MenuScreen.levelStars[2] = this.drawFromBag();
            MenuScreen.levelStars[3] = this.drawFromBag();
        }
        return new GameEngine(next);
    }
    
    // Projects a board cell to screen coordinates, scaled by its layer.
    public static final int[] toScreenPosition(final int x, final int y, final int z) {
        final int[] array = { 0, 0 };
        final long layerScale = MenuScreen.scaleTable[z];
        final int screenX = MathUtil.toInt(MathUtil.scale(MathUtil.scale(x * 1000000L - MenuScreen.originX, MenuScreen.scaleX), layerScale) + MenuScreen.fineOffsetX + MenuScreen.panelOffsetX);
        final int screenY = MathUtil.toInt(MathUtil.scale(MathUtil.scale(y * 1000000L - MenuScreen.originY, MenuScreen.scaleY), layerScale) + MenuScreen.fineOffsetY + MenuScreen.panelOffsetY);
        array[0] = screenX;
        array[1] = screenY;
        return array;
    }
    
    public static final Point toScreenPoint(final int x, final int y, final int z) {
        final long layerScale = MenuScreen.scaleTable[z];
        final int screenX = MathUtil.toInt(MathUtil.scale(MathUtil.scale(x * 1000000L - MenuScreen.originX, MenuScreen.scaleX), layerScale) + MenuScreen.fineOffsetX + MenuScreen.panelOffsetX);
        final int screenY = MathUtil.toInt(MathUtil.scale(MathUtil.scale(y * 1000000L - MenuScreen.originY, MenuScreen.scaleY), layerScale) + MenuScreen.fineOffsetY + MenuScreen.panelOffsetY);
        return new Point(screenX, screenY);
    }
    
    public final void startGame() {
        MenuScreen.currentScore = 0;
        MenuScreen.lastScoreDelta = 0;
        MenuScreen.defaultColorScheme = MenuScreen.colorScheme;
        MenuScreen.phase = MenuScreen.colorScheme;
        MenuScreen.level3 = MenuScreen.speedLevel;
        MenuScreen.bag = null;
        this.resetBoard();
        this.prepareLevel();
        MenuScreen.finished = false;
        MenuScreen.busy = false;
        try {
            MenuScreen.currentLevel = this.nextPiece();
        }
        catch (Exception ex) {}
        MenuScreen.screenState = 0;
        AudioController.stopChannel(1);
        if (!MenuScreen.bonusEnabled) {
            playSfx((int)MenuScreen.difficultyMode);
        } else {
            playSfx(8);
        }
        this.prepareLevel();
        this.paintBuffer();
        this.resumeGame();
    }
    
    public final synchronized void resumeGame() {
        this.dirty = true;
        this.setUpKeyEnabled(true);
        this.setDownKeyEnabled(true);
        MenuScreen.busy2 = false;
    }
    
    private void advanceLevel() {
        if (MenuScreen.level3 < MenuScreen.configVersion) {
            ++MenuScreen.level3;
            if (!MenuScreen.bonusEnabled) {
                if (MenuScreen.difficultyMode != 2) {
                    AudioController.stopChannel(1);
                }
                MenuScreen.difficultyMode = 2;
                playSfx((int)MenuScreen.difficultyMode);
                return;
            }
            playSfx(10);
            return;
        }
        if (MenuScreen.bonusEnabled) {
            playSfx(11);
        }
        MenuScreen.playerName = null;
        MenuScreen.bottomLabel = null;
        int backCommand = 0;
        if (MenuScreen.gameMode == MenuScreen.modeNormal) {
            backCommand = 52;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_SECOND) {
            backCommand = 51;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_THIRD) {
            backCommand = 53;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_THIRD) {
            backCommand = 53;
        }
        setLabels((short)100, (short)backCommand);
        MenuScreen.popupDuration = 1;
        MenuScreen.finished = true;
    }
    
    private void markTime() {
        MenuScreen.elapsedTime = System.currentTimeMillis();
        MenuScreen.elapsedTime -= MenuScreen.elapsedMs;
    }
    
    private void prepareLevel() {
        this.markTime();
        if (MenuScreen.gameMode == MenuScreen.modeNormal) {
            this.clearOccupancy();
            MenuScreen.actionCount = MenuScreen.gameValues[(MenuScreen.level3 - 1) * 3];
            if (MenuScreen.ghostEnabled) {
                setLabels(MenuScreen.level3, MenuScreen.phase);
            }
            this.paintBuffer();
        } else if (MenuScreen.gameMode == MenuScreen.MODE_THIRD) {
            MenuScreen.actionCount = 20;
        } else if (MenuScreen.gameMode == MenuScreen.MODE_SECOND) {
            MenuScreen.actionCount = 400;
        }
        this.animStep = 0;
        MenuScreen.roundRunning = false;
        if (MenuScreen.gameMode == MenuScreen.modeNormal || MenuScreen.gameMode == MenuScreen.MODE_SECOND || MenuScreen.gameMode == MenuScreen.MODE_THIRD) {
            setLabels((short)13, (short)67);
        }
        if (MenuScreen.gameMode == MenuScreen.MODE_SECOND) {
            MenuScreen.popupDuration = (byte)4;
        } else {
            MenuScreen.popupDuration = (byte)2;
        }
        MenuScreen.elapsedMs -= (long)(MenuScreen.popupDuration * 1000);
    }
    
    public final void clearOccupancy() {
        if (MenuScreen.occupied != null) {
            for (int i = 0; i < MenuScreen.occupied.length; ++i) {
                MenuScreen.occupied[i] = false;
            }
        } else {
            MenuScreen.occupied = new boolean[MenuScreen.gridCols * MenuScreen.gridRows * MenuScreen.stackHeight];
        }
    }
    
    public final void restart(final boolean playSound) {
        if (playSound) {
            AudioController.stopChannel(1);
            playSfx(0);
        }
        MenuScreen.screenState = 2;
        this.lastCursorIndex = (this.cursorIndex = 0);
        this.idleCount = 0;
        this.blinkStart = 0L;
        lastDrawTime = System.currentTimeMillis();
        this.resumeGame();
    }
    
    public static final char mapKeyToChar(final int keyCode) {
        for (int i = 0; i < MenuScreen.keyCodes.length; ++i) {
            if (MenuScreen.keyCodes[i] == keyCode) {
                return MenuScreen.charLabels[i];
            }
        }
        return ' ';
    }
    
}
