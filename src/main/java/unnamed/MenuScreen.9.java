package unnamed;

import com.ea.tetris3d.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
   public static boolean active = false;
   public static short level = 1;
   public static short cellScaleX = 11;
   public static short cellScaleXWide = 11;
   public static long frameDelayMs = 100L;
   public static long nextEventDelayMs = 500L;
   public static byte MODE_IDLE = 0;
   public static byte MODE_PLAY = 1;
   public static byte currentState = MenuScreen.MODE_IDLE;
   public static boolean holdEnabled = false;
   public static long countdownEnd;
   public static boolean busy = false;
   public static byte currentMode = 11;
   public static byte fadeStart = 5;
   public static boolean paused = false;
   public boolean dirty = false;
   public static boolean busy2 = false;
   public static long holdTime;
   private static long lastFrameTime = 0L;
   private static long lastCheckTime = 0L;
   private static short frameBudgetMs;
   private static int[] checkIntervals;
   public static boolean finished;
   public final byte[] codes = {1, 5, 4, 3, 11, 68};
   public final byte[] keysShort = {1, 5, 4, 3, 11};
   public byte[] activeKeys = codes;
   public byte[] keysAltFull = {2, 1, 5, 4, 3, 11, 68};
   public byte[] keysAltShort = {2, 1, 5, 4, 3, 11};
   public byte[] activeAltKeys = keysAltFull;
   public byte[] keyMarker = {98};
   public byte[] keyTableUpper = {83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94};
   public byte[] keyTableBuffer;
   public static byte[] keyCodes = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
   public static int configCount;
   public static short panelWidth2;
   public static byte[] blankCodes = {-1, -1, -1, -1, -1, -1};
   public static byte[] levelTable = {5, 1, 2, 10, 2, 2, 15, 2, 2, 20, 2, 2, 25, 3, 2, 30, 3, 1, 35, 3, 1, 40, 4, 1, 45, 4, 1,
         50, 4, 1, 55, 5, 1, 60, 5, 1, 65, 5, 1, 70, 6, 1, 75, 6, 1};
   public byte currentRow = 0;
   public static boolean finished2 = false;
   public static byte screenState = 0;
   public static byte level3 = 1;
   private boolean animating;
   public static byte modeNormal = 0;
   public static byte MODE_SECOND = 1;
   public static byte MODE_THIRD = 2;
   public static byte gameMode = MenuScreen.modeNormal;
   public static boolean roundRunning = false;
   public static long deadline;
   public static int screenWidth;
   public static int screenHeight;
   public static int animMode;
   public static int pressedKey;
   public static boolean soundFlagA = true;
   public static int lastKey;
   public static boolean soundFlagB = true;
   public static int lockCounter = 0;
   public static String playerName;
   public static String bottomLabel;
   public static byte popupDuration = 1;
   public static GameTimer currentLevel;
   public static Image backBuffer;
   public static Graphics backGraphics;
   public static Image splashImage;
   public static Image numberImage1;
   public static Image leftImage;
   public static Image meterImage;
   public int panelLeftWidth;
   public int panelInnerX;
   public int panelEndX;
   public static Image introBackground;
   public static Image introFrame;
   public static Sprite[] blocks;
   public static Effect[] activePieces;
   private static int[] gameValues;
   private static int timeMultiplier = 2;
   public static long startTime;
   public static long elapsedMs;
   private static long elapsedTime;
   public static int actionCount;
   public static long timedLimitMs = 180000L;
   public Effects renderer;
   public boolean complete = false;
   public static short rightImageWidthUnits;
   public static short rightImageHeightUnits;
   public static short leftImageWidthUnits;
   public static short leftImageHeightUnits;
   public static int digitWidth;
   public static int digitHeight;
   public Game game;
   public Display canvas;
   public Audio audio;
   public long holdStartTime = -1L;
   public long actionDelayMs = 500L;
   public long lastRepeatMs = -1L;
   public long repeatIntervalMs = 500L;
   public boolean labelDirty;

   public final void loadAssets() {
      while (screenState == 1 && this.currentRow < currentMode) {
         if (this.currentRow < fadeStart) {
            splashImage = null;
            Thread.yield();
            this.currentRow = fadeStart;
         } else if (this.currentRow == fadeStart + 1) {
            try {
               Resources.load("tt3dtsb", Resources.cache);
               try {
                  if (this.audio.enabled) {
                     Thread.yield();
                     this.audio.init(this.game, true);
                  }
               } catch (Exception e) {
                  this.audio.enabled = false;
               }

               if (this.audio.enabled) {
                  this.activeKeys = this.codes;
                  this.activeAltKeys = this.keysAltFull;
               } else {
                  this.activeKeys = this.keysShort;
                  this.activeAltKeys = this.keysAltShort;
               }

               introBackground = null;
               introFrame = null;
               Thread.yield();
               this.createBackground();
               Thread.yield();
               loadMenuImages();
               Thread.yield();
               loadLevelData();
               Thread.yield();
               loadStageData();
               Thread.yield();
               initObjects();
               digitWidth = numberImage1.getWidth() / cellScaleXWide;
               digitHeight = numberImage1.getHeight();
               leftImageWidthUnits = (short)(leftImage.getWidth() / cellScaleX);
               leftImageHeightUnits = (short)(leftImage.getHeight() / level);
               rightImageWidthUnits = (short)(meterImage.getWidth() / cellScaleX);
               rightImageHeightUnits = (short)(meterImage.getHeight() / level);
               this.panelInnerX = this.panelLeftWidth + digitWidth;
               this.panelEndX = this.panelLeftWidth + 10 * digitWidth;
               panelWidth2 = (short)(screenWidth - 2 * configCount);
               paused = true;
               backBuffer = Image.createImage(screenWidth, screenHeight);
               backGraphics = backBuffer.getGraphics();
               this.resetBoard();
               this.computeLayout();
               Thread.yield();
               this.renderer.attach(this);
               Thread.yield();
               chooseSoundModes();
               Thread.yield();
               ((Canvas)this.canvas).repaint();
               blocks = new Sprite[50];
               activePieces = new Effect[20];
               Thread.yield();
               this.paintBuffer();
               Thread.yield();
               Resources.unload();
            } catch (Exception e) {
            }
         }

         if (this.currentRow < currentMode) {
            ++this.currentRow;
         }

         Thread.yield();
      }

   }

   public static final void clearSpriteFlags() {
      for (int i = 0; i < blocks.length; ++i) {
         if (blocks[i] != null && blocks[i].active) {
            blocks[i].active = false;
         }
      }

      for (int i = 0; i < activePieces.length; ++i) {
         if (activePieces[i] != null && activePieces[i].active) {
            activePieces[i].active = false;
         }
      }

   }

   public final synchronized void updateLockState() {
      if (this.dirty) {
         if (soundFlagA) {
            if (!soundFlagB) {
               this.dirty = false;
               animMode = lastKey;
            }
         } else if (soundFlagB && !soundFlagA) {
            animMode = pressedKey;
            this.dirty = false;
         }
      }

      if (!soundFlagA && !soundFlagB && pressedKey == lastKey) {
         this.setDownKeyEnabled(true);
      }

      if (lockCounter <= 0) {
         this.resumeGame();
         this.addTicks(0);
      }

   }

   public final void updateInput() {
      this.updateLockState();
      // animMode holds a game action or a key code ('#' 35, '*' 42, digits 48-57)
      if (currentState == MODE_IDLE) {
         if (this.holdStartTime > 0L) {
            switch (animMode) {
            case 1:
            case 50:
               if (this.dirty && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                  boolean result = currentLevel.move(-1, 1);
                  startCountdown(result);
                  this.holdStartTime = -1L;
                  break;
               }
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  if (currentLevel.rotationCount >= 12) {
                     return;
                  }

                  boolean result = currentLevel.rotate((byte)0, false);
                  this.refreshBoard((byte)3);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 2:
            case 52:
               if (this.dirty && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                  boolean result = currentLevel.move(-2, 1);
                  startCountdown(result);
                  this.holdStartTime = -1L;
                  break;
               }
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  if (currentLevel.rotationCount >= 12) {
                     return;
                  }

                  boolean result = currentLevel.rotate((byte)4, false);
                  this.refreshBoard((byte)1);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 5:
            case 54:
               if (this.dirty && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                  boolean result = currentLevel.move(2, 1);
                  startCountdown(result);
                  this.holdStartTime = -1L;
                  break;
               }
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  if (currentLevel.rotationCount >= 12) {
                     return;
                  }

                  boolean result = currentLevel.rotate((byte)5, false);
                  this.refreshBoard((byte)0);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 6:
            case 56:
               if (this.dirty && this.holdStartTime + this.actionDelayMs > System.currentTimeMillis()) {
                  boolean result = currentLevel.move(1, 1);
                  startCountdown(result);
                  this.holdStartTime = -1L;
                  break;
               }
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  if (currentLevel.rotationCount >= 12) {
                     return;
                  }

                  boolean result = currentLevel.rotate((byte)1, false);
                  this.refreshBoard((byte)2);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 35:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)5, false);
                  this.refreshBoard((byte)0);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 42:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)4, false);
                  this.refreshBoard((byte)1);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 49:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)1, false);
                  this.refreshBoard((byte)2);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 51:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)0, false);
                  this.refreshBoard((byte)3);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 55:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)2, false);
                  this.refreshBoard((byte)5);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 57:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)3, false);
                  this.refreshBoard((byte)4);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            default:
               break;
            }
         }
      } else if (currentState == MODE_PLAY && this.holdStartTime > 0L) {
         if (!holdEnabled) {
            switch (animMode) {
            case 1:
            case 50:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.move(-1, 1);
                  startCountdown(result);
               }
               break;
            case 2:
            case 52:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.move(-2, 1);
                  startCountdown(result);
               }
               break;
            case 5:
            case 54:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.move(2, 1);
                  startCountdown(result);
               }
               break;
            case 6:
            case 56:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.move(1, 1);
                  startCountdown(result);
               }
               break;
            case 35:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)3, false);
                  this.refreshBoard((byte)4);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 42:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)2, false);
                  this.refreshBoard((byte)5);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            default:
               break;
            }
         } else {
            switch (animMode) {
            case 1:
            case 50:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)0, false);
                  this.refreshBoard((byte)3);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 2:
            case 52:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)4, false);
                  this.refreshBoard((byte)1);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 5:
            case 54:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)5, false);
                  this.refreshBoard((byte)0);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 6:
            case 56:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)1, false);
                  this.refreshBoard((byte)2);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 35:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)3, false);
                  this.refreshBoard((byte)4);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            case 42:
               if (!this.dirty && this.holdStartTime + this.actionDelayMs <= System.currentTimeMillis() && this.lastRepeatMs + this.repeatIntervalMs < System.currentTimeMillis()) {
                  boolean result = currentLevel.rotate((byte)2, false);
                  this.refreshBoard((byte)5);
                  startCountdown(result);
                  this.lastRepeatMs = System.currentTimeMillis();
               }
               break;
            default:
               break;
            }
         }
      }

      if (busy2 && System.currentTimeMillis() >= holdTime) {
         boolean dropped = currentLevel.tryMove(4, 1, true);
         this.complete = true;
         holdTime = System.currentTimeMillis() + frameDelayMs;
         if (dropped) {
            countdownEnd = 0L;
            this.addElapsed(1);
         }
      }

      boolean ready = true;
      if (currentLevel != null && !currentLevel.tryMove(4, 1, true)) {
         if (System.currentTimeMillis() >= countdownEnd) {
            ready = true;
            countdownEnd = 0L;
         } else {
            ready = false;
         }

         if (busy) {
            ready = true;
            countdownEnd = 0L;
         }
      }

      if (gameMode == modeNormal) {
         if (!roundRunning) {
            elapsedMs = System.currentTimeMillis() - elapsedTime;
         }

         int target = gameValues[(level3 - 1) * 3 + 2];
         if (actionCount == 0 && getString((short)57) != bottomLabel && getString((short)58) != bottomLabel && getString((short)59) != bottomLabel && getString((short)109) != bottomLabel) {
            if (!roundRunning) {
               this.labelDirty = false;
               roundRunning = true;
               deadline = System.currentTimeMillis();
               int bonus;
               if ((bonus = target - (int)(elapsedMs / 1000L * timeMultiplier)) < 0) {
                  bonus = 0;
               }

               if (bonus >= 3 * target / 5) {
                  setStatus((short)22, (short)60, bonus, elapsedMs, level3);
               } else if (bonus < 3 * target / 5 && bonus >= 3 * target / 10) {
                  setStatus((short)22, (short)61, bonus, elapsedMs, level3);
               } else if (bonus > 0 && bonus < 3 * target / 10) {
                  setStatus((short)22, (short)62, bonus, elapsedMs, level3);
               } else if (bonus <= 0) {
                  setStatus((short)22, (short)63, bonus, elapsedMs, level3);
               }

               popupDuration = 3;
            } else if (System.currentTimeMillis() > deadline + (long)(popupDuration * 1000) && this.labelDirty) {
               roundRunning = false;
               startTime += elapsedMs;
               elapsedMs = 0L;
               this.advanceLevel();
               if (!finished) {
                  this.prepareLevel();
               }
            } else {
               int bonus;
               if ((bonus = target - (int)(elapsedMs / 1000L * timeMultiplier)) < 0) {
                  bonus = 0;
               }

               if (bonus >= 3 * target / 5) {
                  setStatus((short)22, (short)60, bonus, elapsedMs, level3);
               } else if (bonus < 3 * target / 5 && bonus >= 3 * target / 10) {
                  setStatus((short)22, (short)61, bonus, elapsedMs, level3);
               } else if (bonus > 0 && bonus < 3 * target / 10) {
                  setStatus((short)22, (short)62, bonus, elapsedMs, level3);
               } else if (bonus <= 0) {
                  setStatus((short)22, (short)63, bonus, elapsedMs, level3);
               }

               popupDuration = 3;
            }
         } else {
            roundRunning = false;
         }

         if (playerName == null && bottomLabel == null || playerName == getString((short)108)) {
            if ((System.currentTimeMillis() - lastCheckTime > checkIntervals[level3 - 1] || this.complete && finished2) && countdownEnd < System.currentTimeMillis() && !finished && (ready || busy)) {
               if (!finished) {
                  this.updateGame();
                  if (finished) {
                     elapsedMs = System.currentTimeMillis() - elapsedTime;
                     startTime += elapsedMs;
                     elapsedMs = 0L;
                  }

                  countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                  lastCheckTime = System.currentTimeMillis();
                  this.complete = false;
                  if (!currentLevel.tryMove(4, 1, true)) {
                     this.complete = true;
                  }
               }

               busy = false;
            }
         } else {
            lastCheckTime = System.currentTimeMillis();
         }
      } else if (gameMode == MODE_THIRD) {
         elapsedMs = System.currentTimeMillis() - elapsedTime;
         if (actionCount == 0) {
            if (!roundRunning) {
               this.labelDirty = false;
               roundRunning = true;
               deadline = System.currentTimeMillis();
            }

            startTime = elapsedMs;
            finished = true;

            try {
               Resources.saveResult();
            } catch (Exception e) {
            }
         }

         if (playerName == null && bottomLabel == null || playerName == getString((short)108)) {
            if ((System.currentTimeMillis() - lastCheckTime > checkIntervals[level3 - 1] || this.complete && finished2) && countdownEnd < System.currentTimeMillis() && !finished && (ready || busy)) {
               if (!finished) {
                  this.updateGame();
                  countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                  lastCheckTime = System.currentTimeMillis();
                  this.complete = false;
               }

               busy = false;
            }
         } else {
            lastCheckTime = System.currentTimeMillis();
         }
      } else if (gameMode == MODE_SECOND) {
         elapsedMs = System.currentTimeMillis() - elapsedTime;
         if (elapsedMs > timedLimitMs) {
            elapsedMs = timedLimitMs;
            startTime = elapsedMs;
            if (!roundRunning) {
               this.labelDirty = false;
               roundRunning = true;
               deadline = System.currentTimeMillis();
            }

            finished = true;

            try {
               Resources.saveResult();
            } catch (Exception e) {
            }
         } else if (finished) {
            startTime = elapsedMs;
         }

         if (playerName == null && bottomLabel == null || playerName == getString((short)108)) {
            if ((System.currentTimeMillis() - lastCheckTime > checkIntervals[level3 - 1] || this.complete && finished2) && countdownEnd < System.currentTimeMillis() && !finished && (ready || busy)) {
               if (!finished) {
                  this.updateGame();
                  countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
                  lastCheckTime = System.currentTimeMillis();
                  this.complete = false;
               }

               busy = false;
            }
         } else {
            lastCheckTime = System.currentTimeMillis();
         }
      }

      if (finished && finished2 && System.currentTimeMillis() > deadline + (long)(popupDuration * 1000)) {
         finished2 = false;
         if (actionCount > 0) {
            if (gameMode == MODE_SECOND && elapsedMs > timedLimitMs) {
               setLabels((short)23, (short)51);
            } else {
               setLabels((short)23, (short)-1);
            }
         } else {
            int labelId = 0;
            if (gameMode == modeNormal) {
               labelId = 52;
            } else if (gameMode == MODE_SECOND) {
               labelId = 51;
            } else if (gameMode == MODE_THIRD) {
               labelId = 53;
            }

            setLabels((short)100, (short)labelId);
            popupDuration = 2;
         }

         screenState = 12;
         clearSpriteFlags();
      }

      for (int i = 0; i < blocks.length; ++i) {
         if (blocks[i] != null && blocks[i].active && Sprite.update(blocks[i])) {
            blocks[i].active = false;
         }
      }

      for (int i = 0; i < activePieces.length; ++i) {
         if (activePieces[i] != null && activePieces[i].active && Effect.update(activePieces[i])) {
            activePieces[i].active = false;
         }
      }

      long frameTime = System.currentTimeMillis() - lastFrameTime;
      long remaining;
      if ((remaining = (long)frameBudgetMs - frameTime) > 0L) {
         this.sleepFor((int)remaining);
      } else {
         Thread.yield();
      }

   }
}
