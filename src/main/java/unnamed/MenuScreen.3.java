package unnamed;

public final class MenuScreen {
    public static boolean flag = false;
    public static short shortSetting = 1;
    public static byte MODE_IDLE = 0;
    public static byte MODE_PLAY = 1;
    public static byte MODE_LOCKED = 2;
    public static byte currentState = MODE_IDLE;
    public static boolean holdEnabled = false;
    public static boolean busy = false;
    public static boolean busy2 = false;
    public static long holdTime;
    public final byte[] codeSequence = {1, 5, 4, 3, 11, 68};
    public static byte[] keyCodes = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
    public static char[] keyChars = {'4', '6', '2', '8', '1', '3', '7', '9', '*', '#', '5', '0'};
    public static byte[] keyCodes2 = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
    public static byte keyIndex = 0;
    public static boolean paused2 = false;
    public static String text;
    public static byte[] levelTable = {0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7};
    public static String playerName;
    public static String bottomLabel;
    public static Level currentLevel;
    public long holdStartTime = -1L;
    public long lastRepeatMs = -1L;

    public static final int toLabel(int keycode) {
        // map game-action codes onto their numeric key codes
        if (keycode == 2) {
            keycode = 52;
        }

        if (keycode == 5) {
            keycode = 54;
        }

        if (keycode == 1) {
            keycode = 50;
        }

        if (keycode == 6) {
            keycode = 56;
        }

        if (keycode == -5) {
            keycode = 53;
        }

        for(int i = 0; i < keyCodes2.length; ++i) {
            if (keyCodes2[i] == keycode) {
                return keyCodes[i];
            }
        }

        return 53;
    }

    public static final boolean assignKey(int keycode) {
        if (keycode == 2) {
            keycode = 52;
        }

        if (keycode == 5) {
            keycode = 54;
        }

        if (keycode == 1) {
            keycode = 50;
        }

        if (keycode == 6) {
            keycode = 56;
        }

        if (keycode == -5) {
            keycode = 53;
        }

        for(int i = 0; i < keyCodes.length; ++i) {
            if (keyCodes[i] == keycode) {
                keyCodes2[keyIndex] = keyCodes[i];
                return true;
            }
        }

        return false;
    }

    public static final void clearDuplicates() {
        for(int i = 0; i < keyCodes2.length; ++i) {
            if (i != keyIndex && keyCodes2[i] == keyCodes2[keyIndex]) {
                keyCodes2[i] = 32;
            }
        }

    }

    public static final boolean hasFreeSlot() {
        for(int i = 0; i < keyCodes2.length; ++i) {
            if (keyCodes2[i] == 32) {
                return true;
            }
        }

        return false;
    }

    public static final boolean begin(int keycode) {
        if (keycode == 2) {
            keycode = 52;
        }

        if (keycode == 5) {
            keycode = 54;
        }

        if (keycode == 1) {
            keycode = 50;
        }

        if (keycode == 6) {
            keycode = 56;
        }

        if (keycode == -5) {
            keycode = 53;
        }

        for(int i = 0; i < keyCodes2.length; ++i) {
            if (keyCodes2[i] == keycode) {
                return true;
            }
        }

        return false;
    }

    public final void handleKey(int keycode, int extra) {
        if (busy) {
            return;
        }

        if (currentState == MODE_LOCKED) {
            if (begin(keycode)) {
                keycode = toLabel(keycode);
            } else if (keycode != -6 && keycode != -7) {
                return;
            }
        }

        if (playerName == null && bottomLabel == null || playerName == getString((short)108)) {
            switch(keycode) {
                case -7:
                    restart(true);
                    break;
                case -6:
                    if (currentState != MODE_IDLE && currentState != MODE_PLAY) {
                        if (currentState == MODE_LOCKED) {
                            restart(true);
                            return;
                        }
                        break;
                    }
                    if (!paused2) {
                        startLevel();
                        return;
                    }
                    break;
                case -5:
                case 53:
                    if (currentState != MODE_LOCKED && currentState != MODE_IDLE) {
                        if (currentState == MODE_PLAY) {
                            holdEnabled = !holdEnabled;
                            return;
                        }
                        break;
                    }
                    busy2 = true;
                    holdTime = 0L;
                    return;
                case 1:
                case 50:
                    if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (currentState == MODE_PLAY) {
                        if (holdEnabled) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentLevel.moveInDirection((byte)0, false);
                            refreshBoard((byte) 3);
                            startCountdown(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        startCountdown(currentLevel.moveBy(-1, 1));
                        return;
                    }
                    if (currentState == MODE_LOCKED) {
                        startCountdown(currentLevel.moveBy(-1, 1));
                        return;
                    }
                    break;
                case 2:
                case 52:
                    if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (currentState == MODE_PLAY) {
                        if (holdEnabled) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentLevel.moveInDirection((byte) 4, false);
                            refreshBoard((byte) 1);
                            startCountdown(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        startCountdown(currentLevel.moveBy(-2, 1));
                        return;
                    }
                    if (currentState == MODE_LOCKED) {
                        startCountdown(currentLevel.moveBy(-2, 1));
                        return;
                    }
                    break;
                case 5:
                case 54:
                    if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (currentState == MODE_PLAY) {
                        if (holdEnabled) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentLevel.moveInDirection((byte) 5, false);
                            refreshBoard((byte) 0);
                            startCountdown(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        startCountdown(currentLevel.moveBy(2, 1));
                        return;
                    }
                    if (currentState == MODE_LOCKED) {
                        startCountdown(currentLevel.moveBy(2, 1));
                        return;
                    }
                    break;
                case 6:
                case 56:
                    if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        return;
                    }
                    if (currentState == MODE_PLAY) {
                        if (holdEnabled) {
                            holdStartTime = System.currentTimeMillis();
                            lastRepeatMs = System.currentTimeMillis();
                            boolean moved = currentLevel.moveInDirection((byte) 1, false);
                            refreshBoard((byte) 2);
                            startCountdown(moved);
                            return;
                        }
                        holdStartTime = System.currentTimeMillis();
                        startCountdown(currentLevel.moveBy(1, 1));
                        return;
                    }
                    if (currentState == MODE_LOCKED) {
                        startCountdown(currentLevel.moveBy(1, 1));
                        return;
                    }
                    break;
                case 35:
                    if (currentState == MODE_PLAY) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var9 = currentLevel.moveInDirection((byte) 3, false);
                        refreshBoard((byte) 4);
                        startCountdown(var9);
                    } else if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var8 = currentLevel.moveInDirection((byte) 5, false);
                        refreshBoard((byte) 0);
                        startCountdown(var8);
                    } else {
                        boolean var7 = currentLevel.moveInDirection((byte) 5, false);
                        refreshBoard((byte) 0);
                        startCountdown(var7);
                    }
                    return;
                case 42:
                    if (currentState == MODE_PLAY) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var6 = currentLevel.moveInDirection((byte) 2, false);
                        refreshBoard((byte) 5);
                        startCountdown(var6);
                    } else if (currentState == MODE_IDLE) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean moved = currentLevel.moveInDirection((byte) 4, false);
                        refreshBoard((byte) 1);
                        startCountdown(moved);
                    } else {
                        boolean var11 = currentLevel.moveInDirection((byte) 4, false);
                        refreshBoard((byte) 1);
                        startCountdown(var11);
                    }
                    return;
                case 48:
                    if (currentState != MODE_PLAY && !paused2) {
                        startLevel();
                        return;
                    }
                    break;
                case 49:
                    if (currentState == MODE_PLAY) {
                        startLevel();
                        return;
                    }
                    holdStartTime = System.currentTimeMillis();
                    lastRepeatMs = System.currentTimeMillis();
                    boolean moved = currentLevel.moveInDirection((byte) 1, false);
                    refreshBoard((byte) 2);
                    startCountdown(moved);
                    return;
                case 51:
                    if (currentState != MODE_PLAY) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var12 = currentLevel.moveInDirection((byte) 0, false);
                        refreshBoard((byte) 3);
                        startCountdown(var12);
                        return;
                    }
                    break;
                case 55:
                    if (currentState != MODE_PLAY) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var10 = currentLevel.moveInDirection((byte) 2, false);
                        refreshBoard((byte) 5);
                        startCountdown(var10);
                        return;
                    }
                    break;
                case 57:
                    if (currentState != MODE_PLAY) {
                        holdStartTime = System.currentTimeMillis();
                        lastRepeatMs = System.currentTimeMillis();
                        boolean var13 = currentLevel.moveInDirection((byte) 3, false);
                        refreshBoard((byte) 4);
                        startCountdown(var13);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
