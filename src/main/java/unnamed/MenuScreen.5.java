package unnamed;

import com.ea.tetris3d.Game;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    public static boolean altMessage = false;
    public static boolean optionEnabled = false;
    public static short optionValue = 11;
    public static byte currentState = MenuScreen.MODE_IDLE;
    public static boolean mirrorText = false;
    public static byte currentMode = 11;
    public static boolean secondaryOption = false;
    public boolean dirty = false;
    public static boolean pendingReset = false;
    public static int pendingResetValue;
    public static boolean busy2 = false;
    public byte[] activeKeys = codes;
    public byte[] activeKeys2;
    public byte keyStep = 0;
    public static byte[] keyCodes2 = { 52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48 };
    // default key mapping, copied back into keyCodes2 when the customisation is cancelled
    public static byte[] keyCodesB = { 52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48 };
    public static int highlightColor = MenuScreen.colors[2];
    public static byte configMode;
    public int helpLines;
    public static byte selectedIndex = 0;
    // name entry characters; each code is shown as (char) (code + 33), -1 being a blank
    public static byte[] blankCodes = new byte[]{-1, -1, -1, -1, -1, -1};
    public static byte phase = 0;
    public byte currentRow = 0;
    public static byte screenState = 0;
    private boolean hasError;
    private byte cursorRow = 0;
    private byte cursorCol = 0;
    private boolean animating;
    private long blinkTime;
    public static int lastKeyCode;
    public static long lastKeyTime;
    public static int moveCount;
    public static boolean hintsEnabled = true;
    public static byte modeNormal = 0;
    public static byte modeAlternate = 1;
    public static byte modeTimed = 2;
    public static byte gameMode = MenuScreen.modeNormal;
    private long blinkPeriod = 500L;
    private long blinkStart;
    public static int currentScore = 0;
    public static int screenWidth;
    public static int screenHeight;
    private static int cursorPos;
    private static int charCount;
    public static int animMode;
    public static int pressedKey;
    public static boolean soundFlagA = true;
    public static int lastKey;
    public static boolean soundFlagB = true;
    public static int lockCounter = 0;
    public String inputText;
    private short dialogTimeout;
    public static String playerName;
    public static String bottomLabel;
    public static int baseScore;
    public static int offsetY;
    public static int footerY;
    public static int rowCount = 10;
    public static int boardDepth = MenuScreen.rowCount;
    public static byte[] digits = { -1, -1, -1, -1 };
    public static Image numberImage1;
    public static Image blinkFont;
    public static Image leftImage;
    public static Image meterImage;
    public int panelWidth;
    public int meterX;
    public int meterY;
    public int panelLeftWidth;
    public int panelInnerX;
    public int panelEndX;
    public static Image boardImage;
    public static Image timerImage;
    public static Image[] blockIconImages;
    public static long startTime;
    public static long elapsedMs;
    private static long elapsedTime;
    public static int actionCount;
    public static long timedLimitMs = 180000L;
    public static byte alignLeft = 1;
    public static byte alignRight = 2;
    public static int soundSize;
    public static boolean bonusEnabled;
    private static boolean resetPending;
    public static byte langIndex;
    public static boolean pendingSave;
    public static boolean saveDone;
    public static short rightImageWidthUnits;
    public static short rightImageHeightUnits;
    public static short leftImageWidthUnits;
    public static short leftImageHeightUnits;
    public Game game;
    public Display canvas;
    public Audio audio;
    public long holdStartTime = -1L;
    private Vector menuItems;
    public int menuIndex;
    public static short[] lineHeights;
    public static short[] charWidths;

    public final void handleMenuKey(int keyCode, int gameAction) throws Exception {
        switch (keyCode) {
            case -6:
                screenState = 2;
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (menuItems != null && menuItems.size() > 0 && menuIndex > 0) {
                    menuIndex--;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                { // cycles backwards through the help pages
                    String helpMessage;
                    if (dialogTimeout == 40) {
                        dialogTimeout = 41;
                        helpMessage = getString((short) 44);
                    } else if (dialogTimeout == 42) {
                        dialogTimeout = 40;
                        helpMessage = getString((short) 43);
                    } else {
                        dialogTimeout = 42;
                        helpMessage = new StringBuffer().append(getString((short) 73))
                            .append("\n\n").append(getString((short) 74))
                            .append("\n\n").append(getString((short) 75)).toString();
                    }
                    wrapText(helpMessage, helpLines, 2);
                    holdStartTime = -1L;
                    return;
                }
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                { // cycles forwards through the help pages
                    String helpMessage;
                    if (dialogTimeout == 40) {
                        dialogTimeout = 42;
                        helpMessage = new StringBuffer().append(getString((short) 73))
                            .append("\n\n").append(getString((short) 74))
                            .append("\n\n").append(getString((short) 75)).toString();
                    } else if (dialogTimeout == 42) {
                        dialogTimeout = 41;
                        helpMessage = getString((short) 44);
                    } else {
                        dialogTimeout = 40;
                        helpMessage = getString((short) 43);
                    }
                    wrapText(helpMessage, helpLines, 2);
                    holdStartTime = -1L;
                    return;
                }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (menuItems != null && menuItems.size() > 0 && menuIndex < menuItems.size() - configMode) {
                    menuIndex++;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            default:
                break;
        }
    }

    public final void handleListKey(int keyCode, int gameAction) throws Exception {
        switch (keyCode) {
            case -6:
                screenState = 2;
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (menuItems != null && menuItems.size() > 0 && menuIndex > 0) {
                    menuIndex--;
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
                if (menuItems != null && menuItems.size() > 0 && menuIndex < menuItems.size() - configMode) {
                    menuIndex++;
                }
                holdStartTime = System.currentTimeMillis();
                return;
            default:
                break;
        }
    }

    public final void handleDialogKey(int keyCode, int key) throws Exception {
        switch (keyCode) {
            case -7:
            case Canvas.DOWN:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM8:
                if (altMessage && keyCode == -7) {
                    // restore the default key mapping
                    for (int i = 0; i < keyCodes2.length; i++) {
                        keyCodes2[i] = keyCodesB[i];
                    }
                    altMessage = false;
                    screenState = 2;
                    return;
                }
                if (cursorPos != charCount && charCount != inputText.length()) {
                    cursorPos = charCount;
                    return;
                }
                cursorPos = 0;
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

    public final void handleNameEntryKey(int keyCode, int orientation) throws Exception {
        // pressing a different key moves on to the next character
        if (MenuScreen.lastKeyCode != -313 && MenuScreen.lastKeyCode != keyCode && selectedIndex < blankCodes.length - 1) {
            selectedIndex++;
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
                    for (int k = 0; k < blankCodes.length; k++) {
                        name = new StringBuffer().append(name).append((char) (blankCodes[k] + 33)).toString();
                        if (blankCodes[k] > -1) nonEmpty = 1;
                    }
                    String trimmed = name.trim();
                    if (nonEmpty != 0) {
                        cursorRow = gameMode;
                        cursorCol = phase;
                        animating = true;
                        blinkTime = System.currentTimeMillis();
                        Resources.saveScore(currentScore, trimmed, startTime, cursorRow, cursorCol);
                        setText(Resources.getScoreText(cursorRow, cursorCol));
                        screenState = 5;
                        activeKeys2 = activeKeys;
                        keyStep = 0;
                    }
                    break;
                }
            case Canvas.LEFT:
                selectedIndex--;
                MenuScreen.lastKeyCode = -313;
                if (selectedIndex < 0) {
                    selectedIndex = (byte) (blankCodes.length - 1);
                    return;
                }
                break;
            case Canvas.RIGHT:
                selectedIndex++;
                MenuScreen.lastKeyCode = -313;
                if (selectedIndex > blankCodes.length - 1) {
                    selectedIndex = 0;
                    return;
                }
                break;
            case Canvas.KEY_NUM0: // toggles between 0 and blank
                if (blankCodes[selectedIndex] == 15) {
                    blankCodes[selectedIndex] = -1;
                } else if (blankCodes[selectedIndex] == -1) {
                    blankCodes[selectedIndex] = 15;
                } else {
                    blankCodes[selectedIndex] = -1;
                }
                break;
            case Canvas.KEY_NUM1: // cycles through punctuation, then 1
                if (blankCodes[selectedIndex] >= 0 && blankCodes[selectedIndex] < 14) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 14) {
                    blankCodes[selectedIndex] = 16;
                } else {
                    blankCodes[selectedIndex] = 0;
                }
                break;
            case Canvas.KEY_NUM2: // cycles A, B, C, 2
                if (blankCodes[selectedIndex] >= 32 && blankCodes[selectedIndex] < 34) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 34) {
                    blankCodes[selectedIndex] = 17;
                } else {
                    blankCodes[selectedIndex] = 32;
                }
                break;
            case Canvas.KEY_NUM3: // cycles D, E, F, 3
                if (blankCodes[selectedIndex] >= 35 && blankCodes[selectedIndex] < 37) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 37) {
                    blankCodes[selectedIndex] = 18;
                } else {
                    blankCodes[selectedIndex] = 35;
                }
                break;
            case Canvas.KEY_NUM4: // cycles G, H, I, 4
                if (blankCodes[selectedIndex] >= 38 && blankCodes[selectedIndex] < 40) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 40) {
                    blankCodes[selectedIndex] = 19;
                } else {
                    blankCodes[selectedIndex] = 38;
                }
                break;
            case Canvas.KEY_NUM5: // cycles J, K, L, 5
                if (blankCodes[selectedIndex] >= 41 && blankCodes[selectedIndex] < 43) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 43) {
                    blankCodes[selectedIndex] = 20;
                } else {
                    blankCodes[selectedIndex] = 41;
                }
                break;
            case Canvas.KEY_NUM6: // cycles M, N, O, 6
                if (blankCodes[selectedIndex] >= 44 && blankCodes[selectedIndex] < 46) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 46) {
                    blankCodes[selectedIndex] = 21;
                } else {
                    blankCodes[selectedIndex] = 44;
                }
                break;
            case Canvas.KEY_NUM7: // cycles P, Q, R, S, 7
                if (blankCodes[selectedIndex] >= 47 && blankCodes[selectedIndex] < 50) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 50) {
                    blankCodes[selectedIndex] = 22;
                } else {
                    blankCodes[selectedIndex] = 47;
                }
                break;
            case Canvas.KEY_NUM8: // cycles T, U, V, 8
                if (blankCodes[selectedIndex] >= 51 && blankCodes[selectedIndex] < 53) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 53) {
                    blankCodes[selectedIndex] = 23;
                } else {
                    blankCodes[selectedIndex] = 51;
                }
                break;
            case Canvas.KEY_NUM9: // cycles W, X, Y, Z, 9
                if (blankCodes[selectedIndex] >= 54 && blankCodes[selectedIndex] < 57) {
                    blankCodes[selectedIndex]++;
                } else if (blankCodes[selectedIndex] == 57) {
                    blankCodes[selectedIndex] = 24;
                } else {
                    blankCodes[selectedIndex] = 54;
                }
                break;
            default:
                break;
        }
    }

    public final synchronized void requestReset(int soundId) {
        pendingReset = true;
        pendingResetValue = soundId;
        addTicks(1);
        if (resetPending) {
            resetPending = false;
            Effects.reset(soundSize);
            playSfx(0);
        }
    }

    public final synchronized void addTicks(int ticks) {
        if (ticks == 0) {
            lockCounter = 0;
        } else {
            lockCounter += ticks;
        }
    }

    public final synchronized void setUpKeyEnabled(boolean enabled) {
        soundFlagA = enabled;
    }

    public final synchronized void setDownKeyEnabled(boolean enabled) {
        soundFlagB = enabled;
    }

    public final synchronized void onKeyPressed(int keyCode) {
        try {
            dirty = false;
            if (!soundFlagA && !soundFlagB) { // skip, until both keys are released
                return;
            }
            if (keyCode < 0 && keyCode != -6 && keyCode != -7 && keyCode != -5) {
                try {
                    animMode = keyCode = ((Canvas) canvas).getGameAction(keyCode);
                } catch (Exception ex) {
                    animMode = keyCode;
                }
            } else {
                animMode = keyCode;
            }
            if (soundFlagA) {
                pressedKey = animMode;
                setUpKeyEnabled(false);
                if (lastKey == pressedKey && !soundFlagB) {
                    setDownKeyEnabled(true);
                }
            } else if (soundFlagB) {
                lastKey = animMode;
                setDownKeyEnabled(false);
                if (lastKey == pressedKey && !soundFlagA) {
                    setUpKeyEnabled(true);
                }
            }
            if (screenState == 0) {
                handleKey(keyCode, animMode);
            } else if (screenState == 2) {
                handleKeyPressed(keyCode, animMode);
            } else if (screenState == 14) {
                handleLanguageKey(keyCode, animMode);
            } else if (screenState == 9) {
                audio.keyPressed(keyCode, game);
            } else if (screenState == 5) {
                handleCursorKey(keyCode, animMode);
            } else if (screenState == 8) {
                handleMenuKey(keyCode, animMode);
            } else if (screenState == 7) {
                handleListKey(keyCode, animMode);
            } else if (screenState == 6) {
                handleDialogKey(keyCode, animMode);
            } else if (screenState == 10) {
                handleNameEntryKey(keyCode, animMode);
            } else if (screenState == 3) {
                hasError = false;
            } else if (screenState == 1 && currentRow == currentMode) {
                if (keyCode == -6) {
                    langIndex = findIndex((byte) 0);
                    updateAudioState();
                    currentRow = (byte) (currentMode + 1);
                }
                if (keyCode == -7 || keyCode == Canvas.KEY_NUM5) {
                    if (!pendingSave && !saveDone) {
                        if (bonusEnabled) {
                            langIndex = findIndex((byte) 2);
                        } else {
                            langIndex = findIndex((byte) 1);
                        }
                    } else {
                        langIndex = findIndex((byte) 3);
                    }
                    updateAudioState();
                    currentRow = (byte) (currentMode + 1);
                }
            }
            return;
        } catch (Exception ex) {
            Thread.yield();
            return;
        }
    }

    public final synchronized void onKeyReleased(int keyCode) {
        addTicks(-1);
        if (keyCode < 0 && keyCode != -6 && keyCode != -7 && keyCode != -5) {
            try {
                keyCode = ((Canvas) canvas).getGameAction(keyCode);
            } catch (Exception ex) {
            }
        }
        if (!soundFlagA && keyCode == pressedKey) {
            setUpKeyEnabled(true);
        } else if (!soundFlagB && keyCode == lastKey) {
            setDownKeyEnabled(true);
        }
        dirty = true;
        busy2 = false;
    }

    public final void drawTimerBar(Graphics g) {
        int totalMs = (int) timedLimitMs;
        long elapsed = System.currentTimeMillis() - elapsedTime;
        int timerWidth = timerImage.getWidth();
        int timerHeight = timerImage.getHeight();
        int timerSrcWidth = (int) (elapsed * timerWidth / totalMs);
        g.setClip(baseScore + panelLeftWidth, offsetY - timerHeight, timerWidth - timerSrcWidth, timerHeight);
        g.drawImage(timerImage, baseScore + panelLeftWidth, offsetY, 36);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public final void drawSoftKeyLabels(Graphics g, String m1, String m2) {
        g.setColor(highlightColor);
        int hh = charWidths[0];
        String str;
        String pt;
        if (mirrorText) {
            str = m1;
            pt = m2;
        } else {
            str = m2;
            pt = m1;
        }
        if (screenState != 1) {
            if (pt != null) {
                drawText(g, pt, screenWidth - lineHeights[0], screenHeight - hh, screenWidth, screenHeight, (byte) 0, 24, false);
            }
            if (str != null) {
                drawText(g, str, lineHeights[0], screenHeight - hh, screenWidth, screenHeight, (byte) 0, 20, false);
                return;
            }
        } else {
            // outlined labels
            if (pt != null) {
                drawText(g, pt, screenWidth - lineHeights[1] - 1, screenHeight - hh - 2, screenWidth, screenHeight, (byte) 1, 24, false);
                drawText(g, pt, screenWidth - lineHeights[1] + 1, screenHeight - hh - 2, screenWidth, screenHeight, (byte) 1, 24, false);
                drawText(g, pt, screenWidth - lineHeights[1], screenHeight - hh - 2 + 1, screenWidth, screenHeight, (byte) 1, 24, false);
                drawText(g, pt, screenWidth - lineHeights[1], screenHeight - hh - 2 - 1, screenWidth, screenHeight, (byte) 1, 24, false);
                drawText(g, pt, screenWidth - lineHeights[0], screenHeight - hh - 2, screenWidth, screenHeight, (byte) 0, 24, false);
            }
            if (str != null) {
                drawText(g, str, lineHeights[1] - 1, screenHeight - hh - 2, screenWidth, screenHeight, (byte) 1, 20, false);
                drawText(g, str, lineHeights[1] + 1, screenHeight - hh - 2, screenWidth, screenHeight, (byte) 1, 20, false);
                drawText(g, str, lineHeights[1], screenHeight - hh - 2 - 1, screenWidth, screenHeight, (byte) 1, 20, false);
                drawText(g, str, lineHeights[1], screenHeight - hh - 2 + 1, screenWidth, screenHeight, (byte) 1, 20, false);
                drawText(g, str, lineHeights[0], screenHeight - hh - 2, screenWidth, screenHeight, (byte) 0, 20, false);
            }
        }
    }

    public final void drawScore(Graphics g) {
        if (gameMode != modeNormal && gameMode != modeAlternate) {
            if (gameMode == modeTimed) {
                String tt = formatTime(0L, false);
                if (elapsedMs > 0L) {
                    tt = formatTime(elapsedMs, false);
                }
                if (playerName == null && bottomLabel == null || playerName == getString((short) 108)) {
                    if (System.currentTimeMillis() - elapsedTime > 0L) {
                        tt = formatTime(System.currentTimeMillis() - elapsedTime, false);
                    } else {
                        tt = formatTime(0L, false);
                    }
                }
                drawClock(g, tt, baseScore + panelInnerX, offsetY - meterY, numberImage1, alignLeft);
            }
        } else if (blinkStart > 0L && System.currentTimeMillis() - blinkStart < blinkPeriod) {
            drawNumber(g, String.valueOf(currentScore), baseScore + panelInnerX, offsetY - meterY, blinkFont, alignLeft);
        } else {
            drawNumber(g, String.valueOf(currentScore), baseScore + panelInnerX, offsetY - meterY, numberImage1, alignLeft);
            blinkStart = 0L;
        }

        if (gameMode == modeNormal || gameMode == modeTimed) {
            drawNumber(g, String.valueOf(actionCount), baseScore + panelEndX, offsetY - meterY, numberImage1, alignRight);
        }

        // block icons stacked upwards from the bottom of the board
        for (int i = rowCount - 1; i >= 0; i--) {
            if (i >= moveCount) {
                int topY = 0;
                if (i < boardDepth - 1) {
                    topY = blockIconImages[0].getHeight() + blockIconImages[1].getHeight() * (boardDepth - 1 - i - 1);
                }
                g.drawImage(blockIconImages[boardDepth - 1 - i], baseScore + panelWidth + (boardImage.getWidth() >> 1) - (blockIconImages[boardDepth - 1 - i].getWidth() >> 1), screenHeight - footerY - topY, 36);
            }
        }

        if (playerName == null && bottomLabel == null || playerName == getString((short) 108)) {
            drawLevelMeter(g);
        }
    }

    public final void drawLevelMeter(Graphics g) {
        if (digits[0] != -1 && hintsEnabled) {
            g.setColor(16777215);
            g.setClip(baseScore + meterX - rightImageWidthUnits, offsetY - meterY, rightImageWidthUnits, rightImageHeightUnits);
            g.drawImage(meterImage, baseScore + meterX - rightImageWidthUnits - (digits[0] - 1) * rightImageWidthUnits, offsetY - meterY, 20);
            g.setClip(0, 0, screenWidth, screenHeight);

            for (int j = 1; j < digits.length; j++) {
                g.setClip(baseScore + panelWidth, offsetY - meterY + rightImageHeightUnits + (j - 1) * leftImageHeightUnits, leftImageWidthUnits, leftImageHeightUnits);
                g.drawImage(leftImage, baseScore + panelWidth - (digits[j] - 1) * leftImageWidthUnits, offsetY - meterY + rightImageHeightUnits + (j - 1) * leftImageHeightUnits, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

}
