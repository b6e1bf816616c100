package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    public static boolean active = false;
    public static short cellScaleXWide = 11;
    public static int[] colorPalette;
    public static boolean busy = false;
    public static byte currentMode = 11;
    public static byte fadeStart = 5;

    public static boolean paused = false;

    public boolean dirty = false;

    public static boolean busy2 = false;
    public byte[] activeKeys = codes;
    public byte[] confirmQuitMenu = { 99 };

    public byte[] keyMarker = new byte[] { 98 };

    public byte[] activeKeys2;

    public byte[] keyTableBuffer;

    public byte keyStep = 0;

    public static int configCount;

    public static int configLimit;

    public static byte configMode;

    public static short panelWidth2;

    public int padding = 4;

    public int boxX;

    public int boxWidth;

    public int boxHeight;

    public int boxColor = 0x304D9A;

    public int helpLines;

    public int menuWidth;
    private javax.microedition.lcdui.Image bgImage;
    public byte prevSubState = 0;
    public static boolean paused2 = false;

    public byte currentRow = 0;

    public static boolean finished2 = false;

    public static byte screenState = (byte) 0;

    public static byte level3 = 1;

    public static int moveCount;

    public static int moveLimit = 3;

    public static byte MODE_SECOND = 1;

    public static byte gameMode = modeNormal;

    public static long deadline;
    private long blinkStart;

    public static int currentScore = 0;

    public static int cursorY2 = 0;

    public static int screenWidth;

    public static int screenHeight;
    private static int cursorPos;
    private static int charCount;
    public String inputText;
    public static String playerName;
    public static String bottomLabel;

    public static long lastLabelTime;
    public static byte popupDuration = 1;
    public static short bonusCounter = 0;

    public static short bonusLimit = 0;
    public static boolean dirty2 = false;
    public static int baseScore;

    public static int gridCols = 5;

    public static int gridRows = 5;

    public static int boardCols = gridCols;

    public static int boardRows = gridRows;

    public static int boardDepth = defaultDepth;

    public static boolean[] occupied;

    public static GameTimer currentLevel;

    public static Image logoImage;

    public int panelWidth;

    public int panelHeight;
    private boolean alternate;
    public static boolean pendingBonus;
    public static long elapsedMs;
    private static long startMillis;
    public static int actionCount;
    public static short difficultyMode = -1;

    public static boolean bonusEnabled;
    private static boolean resetPending;
    public long holdStartTime = -1;
    private static int fillColor;
    private java.util.Vector menuItems;
    public int menuIndex;

    public int animStep = 0;

    public boolean labelDirty;

    public static short[][] glyphMetrics;

    public static short[] charWidths;
    public static short[] charWidths2;

    private void drawTitle(Graphics graphics) {
        graphics.drawImage(logoImage, (screenWidth >> 1) - (logoImage.getWidth() >> 1), screenHeight, 36);
    }

    private void drawListScreen(Graphics graphics, String title, boolean decorate, boolean emphasize) {
        drawTitle(graphics);
        int top = drawHeader(graphics, title, configLimit, 0, false, decorate, emphasize);
        boxHeight = configMode * charWidths[2] + 2 * padding;
        if (active) {
            if (bgImage == null) {
                bgImage = createFilledImage(boxWidth, charWidths[2]);
            }
            drawPanel(graphics, boxX, top, boxWidth, boxHeight);
        } else {
            graphics.setColor(boxColor);
            graphics.fillRect(boxX, top, boxWidth, boxHeight);
            graphics.setColor(0);
            graphics.fillRect(boxX, top + boxHeight, boxWidth, Layout.scale(3, 17, 3));
        }
        short barWidth = Layout.scale(3, 12, 2);
        drawScrollBar(graphics, boxX, top, barWidth, boxHeight, menuItems.size(), this.menuIndex);
        drawScrollBar(graphics, boxX + boxWidth - barWidth, top, barWidth, boxHeight, menuItems.size(), this.menuIndex);
        int lineY = top + padding;
        if (menuItems != null && menuItems.size() > 0) {
            for (int item = this.menuIndex; item < this.menuIndex + configMode; item++) {
                if (item < menuItems.size()) {
                    drawString(graphics, (String) menuItems.elementAt(item), menuWidth + configCount, lineY, helpLines, charWidths[2], (byte) 2, 20, false);
                    lineY += charWidths[2];
                }
            }
        }
        drawSoftKeys(graphics, null, getString((short) 16));
    }

    public static final Image createFilledImage(int width, int height) {
        Image image = null;
        try {
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = fillColor;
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
                prevWidth = width += glyphMetrics[font][(glyphMetrics[font].length / 8 - 1) * 8 + 2];
            } else if (ch < '\u007f') {
                prevWidth = width += glyphMetrics[font][glyph * 8 + 2];
            } else if (ch >= '\u0410' && ch <= '\u042f') {
                prevWidth = width += charWidths2[font] - (charWidths2[font] >> 2);
            } else {
                prevWidth = width += charWidths2[font];
            }
            lineAlign = nextAlign;
            lastSpace = ch == ' ' ? pos : lastSpace;
            nextAlign = ch == '\n' ? align : ch == '\u0003' ? 8 : ch == '\u0002' ? 1 : ch == '\u0001' ? 4 : nextAlign;
            if (width >= maxWidth) {
                if (nextStart <= lastSpace) {
                    pos = lastSpace;
                }
                if (text.charAt(lineStart) == ' ') {
                    lineStart++;
                }
                if (lineStart < pos) {
                    String line = text.substring(lineStart, pos);
                    int anchorX = lineAlign == 1 ? x + (maxWidth >> 1) : lineAlign == 8 ? x + maxWidth : x;
                    if (lineAlign == 8) {
                        drawString(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, 8, false);
                    } else {
                        drawString(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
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
                    y += charWidths[font];
                    lines++;
                    width = 0;
                    continue;
                }
                String line = text.substring(pos, lineStart);
                int anchorX = lineAlign == 1 ? x + (maxWidth >> 1) : lineAlign == 8 ? x + maxWidth : x;
                if (lineAlign == 8) {
                    drawString(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, 8, false);
                } else {
                    drawString(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
                }
                nextStart = lineStart + 1;
                pos = lineStart;
                y += charWidths[font];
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
            int anchorX = lineAlign == 1 ? x + (maxWidth >> 1) : lineAlign == 8 ? x + maxWidth : x;
            if (lineAlign == 8) {
                drawString(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, 8, false);
            } else {
                drawString(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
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
            y += charWidths[font];
            lines++;
            width = 0;
        }
        if (pos == text.length() && lineStart < pos) {
            if (text.charAt(lineStart) == ' ') {
                lineStart++;
            }
            String line = text.substring(lineStart, pos);
            int anchorX = lineAlign == 1 ? x + (maxWidth >> 1) : lineAlign == 8 ? x + maxWidth : x;
            if (lineAlign == 8) {
                drawString(graphics, line, anchorX - maxWidth, y, screenWidth, maxWidth, font, 4, false);
            } else {
                drawString(graphics, line, anchorX, y, screenWidth, maxWidth, font, lineAlign, false);
            }
            lineStart = pos;
        }
        return lineStart;
    }

    public final int drawText(Graphics graphics, String text, int from, int x, int y, byte font) {
        return drawWrappedText(graphics, text, from, configMode, panelWidth2, x, y, 4, font);
    }

    public final int drawTextAligned(Graphics graphics, String text, int from, int x, int y, byte font, int align) {
        return drawWrappedText(graphics, text, from, configMode, panelWidth2, x, y, align, font);
    }

    public final int drawInputText(Graphics graphics, int from, int x, int y, byte font) {
        return drawWrappedText(graphics, inputText, from, configMode, panelWidth2, x, y, 1, font);
    }

    public final void setInputText(String inputText) {
        this.inputText = inputText;
        charCount = 0;
        cursorPos = 0;
    }

    private Vector wrapText(String text, int maxWidth, int mask) {
        if (menuItems == null) {
            menuItems = new java.util.Vector();
        } else {
            menuItems.removeAllElements();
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
                if (lower < 0) {
                    width += glyphMetrics[mask][(glyphMetrics[mask].length / 8 - 1) * 8 + 2];
                }
                int prevWidth;
                if (lower < 0) {
                    prevWidth = width += glyphMetrics[mask][(glyphMetrics[mask].length / 8 - 1) * 8 + 2];
                } else if (lastChar < '\u007f') {
                    prevWidth = width += glyphMetrics[mask][lower * 8 + 2];
                } else {
                    prevWidth = width += charWidths2[mask];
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
                        menuItems.addElement(s);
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
                    menuItems.addElement(s);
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
                    menuItems.addElement(s);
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
                menuItems.addElement(s);
            }
        }
        menuIndex = 0;
        return menuItems;
    }
    public final synchronized void speedUp() {
        if (screenState == (byte) 1 || screenState == (byte) 13 || screenState == (byte) 14) {
            if (screenState == (byte) 1) {
                if (currentRow >= currentMode) {
                    currentRow = currentMode;
                    return;
                }
                if (currentRow < fadeStart && currentRow > (byte) 1) {
                    currentRow--;
                }
            }
        } else if (screenState == (byte) 0 || screenState == 8 || screenState == 7) {
            holdStartTime = -1;
            resumeGame();
        }
        if (screenState == (byte) 12) {
            finished2 = true;
        }
    }

    /**
     * Interrupts the current screen, keeping the elapsed time of a running game.
     */
    public final synchronized void advanceState() {
        if (screenState != (byte) 1 && screenState != (byte) 13 && screenState != (byte) 14) {
            resetPending = true;
            Effects.setMode(0);
            Effects.setLevel(0);
        }
        if (screenState != (byte) 1 && screenState != (byte) 13 && screenState != 2 && screenState != (byte) 14
                && screenState != (byte) 10 && screenState != 6 && screenState != 9 && keyStep != (byte) 3 && screenState != 8
                && screenState != 7 && screenState != (byte) 5 && screenState != (byte) 12) {
            elapsedMs = System.currentTimeMillis() - startMillis;
            keyTableBuffer = activeKeys2;
            prevSubState = keyStep;
            restart(false);
        }
        if (screenState == (byte) 12) {
            activeKeys2 = activeKeys;
            keyStep = 0;
        }
        addTicks(0);
    }

    private void sleepFor(int p) {
        try {
            Thread.sleep((long) p);
        } catch (Exception e) {
        }
    }

    private static boolean isRowFull(int pos) {
        int a = gridCols * gridRows;
        for (int i = 0; i < a; i++) {
            if (!occupied[a * pos + i]) {
                return (false);
            }
        }
        return (true);
    }

    private void clearRow(int pos) {
        shiftLayers(pos, 0);
        for (int i = 0; i < boardCols; i++) {
            for (int j2 = 0; j2 < boardRows; j2++) {
                setCell(i, j2, 0, false);
            }
        }
    }

    public final void addElapsed(int score) {
        blinkStart = System.currentTimeMillis();
        currentScore += score;
    }

    /**
     * Advances the falling piece; once it has landed, clears full rows and awards points.
     */
    public final synchronized void updateGame() {
        if (currentLevel != null) {
            if (!currentLevel.move(4, 1, false)) {
                currentLevel.land();
                currentLevel = nextPiece();
                resumeGame();
                busy2 = false;
                cursorY2 += currentLevel.blocks.length;
                int h1 = 0;
                for (int h2 = boardDepth - 1; h2 >= 0; h2--) {
                    if (isRowFull(h2)) {
                        h1++;
                        clearRow(h2++);
                    }
                }
                if (bonusEnabled && h1 == 0) {
                    Effects.setMode(1);
                    playSfx(7);
                }
                if (h1 > 0) {
                    if (h1 == 1) {
                        if (bonusEnabled) {
                            playSfx(3);
                        }
                        if (pendingBonus) {
                            addElapsed(800 * level3);
                            if (alternate) {
                                addElapsed(800 * level3 >> 1);
                                setLabels((short) 106, (short) 109);
                            } else {
                                alternate = true;
                                setLabels((short) 106, (short) 58);
                            }
                            pendingBonus = false;
                        } else {
                            addElapsed(100 * level3);
                            alternate = false;
                        }
                    } else if (h1 == 2) {
                        if (bonusEnabled) {
                            playSfx(4);
                        }
                        if (pendingBonus) {
                            addElapsed(1200 * level3);
                            if (alternate) {
                                addElapsed(1200 * level3 >> 1);
                                setLabels((short) 107, (short) 109);
                            } else {
                                alternate = true;
                                setLabels((short) 107, (short) 59);
                            }
                            pendingBonus = false;
                        } else {
                            addElapsed(300 * level3);
                            setLabels((short) 54, (short) 57);
                            alternate = false;
                        }
                        bonusCounter = (short) (baseScore + (panelWidth >> 1));
                        bonusLimit = charWidths[3];
                        dirty2 = true;
                        popupDuration = 5;
                    } else if (h1 == 3) {
                        if (bonusEnabled) {
                            playSfx(5);
                        }
                        if (pendingBonus) {
                            pendingBonus = false;
                        } else {
                            addElapsed(500 * level3);
                            alternate = false;
                        }
                        setLabels((short) 55, (short) 58);
                        bonusCounter = (short) (baseScore + (panelWidth >> 1));
                        bonusLimit = charWidths[3];
                        dirty2 = true;
                        popupDuration = 5;
                    } else if (h1 == 4) {
                        if (bonusEnabled) {
                            playSfx(6);
                        }
                        addElapsed(800 * level3);
                        if (alternate) {
                            addElapsed(800 * level3 >> 1);
                            setLabels((short) 56, (short) 109);
                        } else {
                            alternate = true;
                            setLabels((short) 56, (short) 59);
                        }
                        bonusCounter = (short) (baseScore + (panelWidth >> 1));
                        bonusLimit = charWidths[3];
                        dirty2 = true;
                        popupDuration = 5;
                    }
                } else {
                    if (pendingBonus) {
                        addElapsed(400 * level3);
                        setLabels((short) 108, (short) 57);
                        popupDuration = 2;
                        pendingBonus = false;
                    }
                }
                if (h1 > 0) {
                    addBlock((byte) 0, (byte) 0, 0, 0);
                    addBlock((byte) 0, (byte) 0, 0, panelHeight / 3);
                    addBlock((byte) 0, (byte) 0, -panelWidth / 5, -panelHeight / 5);
                    addBlock((byte) 0, (byte) 0, panelWidth / 5, panelHeight / 5);
                    addBlock((byte) 0, (byte) 0, panelWidth / 5, -panelHeight / 5);
                    addBlock((byte) 0, (byte) 0, -panelWidth / 5, panelHeight / 5);
                    if (h1 > 3) {
                        addBlock((byte) 0, (byte) 0, 0, panelHeight / 5);
                        addBlock((byte) 0, (byte) 0, 0, panelHeight / 4);
                        addBlock((byte) 0, (byte) 0, -panelWidth / 5, -panelHeight / 3);
                        addBlock((byte) 0, (byte) 0, panelWidth / 5, panelHeight / 3);
                        addBlock((byte) 0, (byte) 0, panelWidth / 5, -panelHeight / 3);
                        addBlock((byte) 0, (byte) 0, -panelWidth / 5, panelHeight / 3);
                    }
                }
                if (h1 > 0) {
                    settleBlocks();
                    for (int h2 = boardDepth - 1; h2 >= 0; h2--) {
                        if (isRowFull(h2)) {
                            clearRow(h2++);
                        }
                    }
                }
                actionCount -= h1;
                if (actionCount < 0) {
                    actionCount = 0;
                }
                finished2 = false;
                paintBuffer();
                if (!bonusEnabled && moveCount <= moveLimit && difficultyMode != 1) {
                    difficultyMode = 1;
                    Effects.setMode(1);
                    playSfx(difficultyMode);
                } else if (!bonusEnabled && moveCount > moveLimit && difficultyMode == 1) {
                    difficultyMode = 2;
                    Effects.setMode(1);
                    playSfx(difficultyMode);
                }

                try {
                    Resources.update();
                } catch(Exception ex2) {}
            }
        } else {
            currentLevel = nextPiece();
        }
        paused2 = false;
        busy = false;
    }

    public final void setLabels(short labelA, short labelB) {
        lastLabelTime = System.currentTimeMillis();
        if (labelA > -1) {
            if (labelA == 13) {
                playerName = new StringBuffer().append(getString(labelA)).append("").append(level3).toString();
                bonusLimit = charWidths[3];
                dirty2 = true;
            } else {
                 playerName = getString(labelA);
             }
        } else {
            playerName = null;
        }
        if (labelB > -1) {
            if (labelB == 67 && gameMode != MODE_SECOND) {
                bottomLabel = new StringBuffer().append(getString(labelB)).append(" ").append(actionCount).toString();
                return;
            }
             if (labelB == 67 && gameMode == MODE_SECOND) {
                 bottomLabel = new StringBuffer().append(getString(labelB)).append(": ").append(getString((short) 79)).toString();
                 return;
             }
            bottomLabel = getString(labelB);
        } else {
            bottomLabel = null;
        }
    }

    public static final String formatTime(long ms, boolean format) {
        long timeSeconds = ms / 1000L;
        int timeMinutes = (int) (timeSeconds / 60L);
        String time = "";
        int minutes = timeMinutes % 60;
        int h1 = (int) (timeSeconds / 3600L);
        if (format) {
            time = new StringBuffer().append(time).append(h1).append(":").toString();
        }
        if (minutes < 10) {
            time = new StringBuffer().append(time).append("0").toString();
        }
        time = new StringBuffer().append(time).append(minutes).append(":").toString();
        int h2 = (int) (timeSeconds % 60L);
        if (h2 < 10) {
            time = new StringBuffer().append(time).append("0").toString();
        }
        time = new StringBuffer().append(time).append(h2).toString();
        return (time);
    }

    public final void setStatus(short statusText, short infoText, int debugStart, long ms, int debugEnd) {
        if (animStep >= debugStart || System.currentTimeMillis() > (deadline + popupDuration * 1000)) {
            animStep = debugStart;
            labelDirty = true;
        }
        lastLabelTime = System.currentTimeMillis();
        if (statusText > -1) {
            playerName = getFormattedString(statusText, new Object[] { new Integer(level3) });
        } else {
            playerName = null;
        }
        if (infoText > -1) {
            bottomLabel = new StringBuffer().append(getString((short) 66)).append(" ").append(formatTime(ms, false)).append("\n")
                    .append(getString((short) 64)).append(animStep).append(getString((short) 65)).append("\n ").append(getString(infoText)).toString();
        } else {
            bottomLabel = new StringBuffer().append(getString((short) 66)).append("\n").append(getString((short) 64)).append(animStep)
                    .append(getString((short) 65)).toString();
        }
        animStep += debugStart / 10;
        if (animStep < debugStart) {
            addElapsed(debugStart / 10);
        } else if (animStep > debugStart) {
            addElapsed(debugStart - (animStep - (debugStart / 10)));
        }
    }

}
