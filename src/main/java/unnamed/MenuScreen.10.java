package unnamed;

import com.ea.tetris3d.Game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MenuScreen
{
	public static boolean soundOn = false;
	public static boolean musicOn = false;
	public static short speedStep = 1;
	public static long repeatDelayMs = 100L;
	public static long nextEventDelayMs = 500L;
	public static byte defaultMove = 0;
	public static byte moveMode = defaultMove;
	public static long countdownEnd;
	public static byte currentMode = 11;
	public static boolean paused = false;
	public boolean party = false;

	public static boolean pendingReset = false;
	public static int pendingResetValue;

	public static LoaderThread loader;
	public boolean loaderStarted = false;

	private static long lastFrameTime = 0;
	private static long frameTime = 0L;
	private static long idleTime = 0L;

	public static boolean finished;
	public byte[] activeKeys = menuKeys;
	public byte[] keysAltFull = altKeys;
	public byte[] activeKeys2;
	public byte[] currentKeyState;
	public byte keyStep = 0;
	public static byte[] keyCodes = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
	public static byte[] keyCodesAlt = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
	public static byte[] keyCodesDefault = {52, 54, 50, 56, 49, 51, 55, 57, 42, 35, 53, 48};
	public static byte collectionViewportHeight;

	private Image menuMarker;

	public int boxX;
	public int menuWidth;
	public int helpLines;
	public int menuItemX;
	public int extraSpacing = 0;
	public int boxWidth;
	public int screenOffset;
	public int collectionMenuIndex;
	public int collectionButtonIndex;
	public byte savedKeyStep = 0;

	public static byte selectedIndex = 0;

	public static byte[] slotStates = {-1, -1, -1, -1, -1, -1};
	public static byte[] levelTable = {5, 1, 2, 10, 2, 2, 15, 2, 2, 20, 2, 2, 25, 3, 2, 30, 3, 1, 35, 3, 1, 40, 4, 1, 45, 4, 1,
			50, 4, 1, 55, 5, 1, 60, 5, 1, 65, 5, 1, 70, 6, 1, 75, 6, 1};
	public static byte phase = 0;
	public byte currentRow = 0;
	public byte level2 = 0;
	public static boolean firstLoad = true;
	public static String forcedLocale;
	public static boolean finished2 = false;
	public static byte screenState = 0;
	private boolean hasError;
	public static byte level3 = 1;

	private byte cursorRow = 0;
	private byte cursorCol = 0;

	private boolean animating;
	private long blinkTime;

	public static int lastKeyCode;
	public static byte modeNormal = 0;
	public static byte modeSpeed = 1;
	public static byte modeTimed = 2;
	public static byte modeOther = 3;
	public static byte gameMode = modeNormal;
	public static int animMode = 0;

	public static int screenWidth, screenHeight;

	public static int collectionDirection;
	public static int lineCount;
	public static long lastLabelTime;
	public static byte popupDuration = 1;
	public static int blockCount = 10;
	public static Level currentLevel;
	public Image[] abcImages;
	public static short abcCount = 0;
	public static short logoCount = 0;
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

	private Image[] cachedRowImages = null;

	public static Image timerImage;
	public static Image[] blockImages;
	public static Image[] blockIconImages;
	public static Image infoImage;
	public static Image[] arrowImages;
	public static Image introBackground;
	public static Image introFrame;
	public static int arrowImageCount = 4;
	public static byte alignMode = 0;
	public static byte arrowDown = 1;
	public static byte arrowLeft = 2;
	public static byte arrowRight = 3;
	public static Effect[] objects;
	private static short[] animFrames;
	public static boolean introPlaying = false;
	public static byte introIndex = 0;
	public static short introDelay = 1;
	public static long startTime;
	public static long baseSpeed;
	private static long lastLoopTime;
	public static int actionCount;
	public static byte alignLeft = 0;
	public static short difficultyMode = -1;
	public static boolean bonusEnabled;
	public static boolean vibrateFlag;
	public AudioPlayer audio;
	public long collectionNavDirection = -1L;
	public long collectionNavDelay = 500L;
	private Vector entities;
	public int collectionIndex;
	public static byte languageCount;
	public static String[] langNames;


	public final void loadSplash()
	{
		if (splashImage == null && level2 < logoCount)
		{
			splashImage = Assets.loadImage(new StringBuffer().append("logo").append(String.valueOf(level2 + 1)).append(".png").toString());
			++level2;
			this.cachedRowImages = new Image[3];
		}
		else if (level2 < logoCount)
		{
			splashImage = Assets.loadImage(new StringBuffer().append("logo").append(String.valueOf(level2 + 1)).append(".png").toString());
			++level2;
			Thread.yield();
			this.sleepFor(1500);
		}
		else if (level2 == logoCount)
		{
			splashImage = null;
			while (Assets.exists(new StringBuffer().append("abc").append(abcCount + 1).append(".png").toString()))
			{
				++abcCount;
			}
			this.abcImages = new Image[abcCount];
			Thread.yield();
			for (byte i = 0; i < abcCount; ++i)
			{
				this.abcImages[i] = Assets.loadImage(new StringBuffer().append("abc").append(i + 1).append(".png").toString());
			}
			Thread.yield();
			this.sleepFor(1500);
			++level2;
		}
		else if (introPlaying)
		{
			if (introIndex == 0)
			{
				this.sleepFor(3000);
				introBackground = Assets.loadImage("in_bg.png");
			}
			if (introDelay == 1)
			{
				introDelay = 0;
			}
			else
			{
				--introDelay;
			}
			if (introIndex < animFrames.length && introDelay == 0)
			{
				introDelay = animFrames[introIndex];
				introFrame = Assets.loadImage(new StringBuffer().append("in").append(introIndex + 1).append(".png").toString());
			}
			else if (introDelay <= 0)
			{
				bottomBanner = Assets.loadImage("intro.png");
				screenState = 1;
			}
			if (introDelay == 1)
			{
				++introIndex;
			}
		}
		else
		{
			bottomBanner = Assets.loadImage("intro.png");
			Thread.yield();
			this.sleepFor(3000);
			screenState = 1;
		}
	}

	public final void updateState()
	{
		try
		{
			if (paused)
			{
				synchronized (this)
				{
					if (pendingReset)
					{
						onKeyPressed(pendingResetValue);
						pendingReset = false;
					}
				}
				if (screenState == 0)
				{
					this.updateInput();
				}
				else if (screenState == 14)
				{
					this.updateLockState();
					if (firstLoad)
					{
						while (Assets.exists(new StringBuffer().append("abc").append(abcCount + 1).append(".png").toString()))
						{
							++abcCount;
						}
						this.abcImages = new Image[abcCount];
						for (byte i = 0; i < abcCount; ++i)
						{
							this.abcImages[i] = Assets.loadImage(new StringBuffer().append("abc").append(i + 1).append(".png").toString());
						}
						MenuScreen.loadFontData();
						MenuScreen.loadConfig();
						MenuScreen.loadSound();
						firstLoad = false;
					}
					this.sleepFor(50);
				}
				else if (screenState == 13)
				{
					this.updateLockState();
					this.loadSplash();
				}
				else if (screenState == 1)
				{
					this.updateLockState();
					if (!this.loaderStarted)
					{
						loader = new LoaderThread(this);
						while (!loader.ready)
						{
							Thread.yield();
						}
						this.loaderStarted = true;
					}
					if (currentRow == (currentMode + 1))
					{
						splashImage = null;
						bottomBanner = null;
						logoImage = null;
						if (logoImage == null)
						{
							logoImage = Assets.loadImage("menu.png");
						}
						menuMarker = Assets.loadImage("m.png");
						int baseWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
						boxWidth = baseWidth - Effect.getDimension(3, 0, 2);
						screenOffset = baseWidth - extraSpacing;
						collectionMenuIndex = Effect.getDimension(3, 4, 3);
						collectionButtonIndex = Effect.getDimension(3, 10, 3);
						menuWidth = boxWidth;
						boxX = (screenWidth - menuWidth) >> 1;
						helpLines = boxWidth - 14;
						menuItemX = (screenWidth - helpLines) >> 1;
						if (!Resources.load())
						{
							activeKeys2 = activeKeys;
							finished = true;
						}
						else if (finished)
						{
							activeKeys2 = activeKeys;
						}
						else
						{
							activeKeys2 = keysAltFull;
						}
						keyStep = 0;
						screenState = 2;
						MenuScreen.playSfx(0);
					}
					this.sleepFor(50);
				}
				else if (screenState == 8 || screenState == 7)
				{
					this.updateLockState();
					if (collectionNavDirection > 0L)
					{
						switch (collectionDirection)
						{
							case 1:
							case 50:
							{
								if (!party && collectionNavDirection + collectionNavDelay < System.currentTimeMillis() && entities != null && entities.size() > 0 && collectionIndex > 0)
								{
									--collectionIndex;
								}
								if (party)
								{
									collectionNavDirection = -1L;
									break;
								}
								break;
							}
							case 6:
							case 56:
							{
								if (!party && collectionNavDirection + collectionNavDelay < System.currentTimeMillis() && entities != null && entities.size() > 0 && collectionIndex < entities.size() - collectionViewportHeight)
								{
									++collectionIndex;
								}
								if (party)
								{
									collectionNavDirection = -1L;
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
					this.updateLockState();
					this.sleepFor(50);
				}
				else if (screenState == 9)
				{
					this.updateLockState();
					audio.update();
				}
				else if (screenState == 6 || screenState == 10)
				{
					this.updateLockState();
					this.sleepFor(50);
				}
				else if (screenState == 5)
				{
					this.updateLockState();
					if (System.currentTimeMillis() - this.blinkTime > 5000L)
					{
						this.animating = !this.animating;
						this.blinkTime = System.currentTimeMillis();
					}
					this.sleepFor(50);
				}
				else if (screenState == 4)
				{
					if (finished2)
					{
						this.sleepFor(100);
						difficultyMode = 2;
						this.startGame();
					}
				}
				else if (screenState == 3)
				{
					if (finished2 && gameMode == modeNormal)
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
					if (finished2)
					{
						this.startGame();
						try
						{
							Resources.load();
							lastLoopTime = System.currentTimeMillis();
							baseSpeed -= popupDuration * 1000;
							lastLoopTime -= baseSpeed;
							setLabels((short)13, (short)67);
							if (gameMode == modeSpeed)
							{
								popupDuration = 4;
							}
							else
							{
								popupDuration = 2;
							}
							if (level3 == -1)
							{
								savedKeyStep = this.keyStep;
								this.currentKeyState = this.activeKeys2;
								screenState = 4;
								activeKeys2 = keysAltFull;
								this.keyStep = 1;
							}
						}
						catch (Exception ex)
						{
							savedKeyStep = this.keyStep;
							this.currentKeyState = this.activeKeys2;
							screenState = 4;
							activeKeys2 = keysAltFull;
							this.keyStep = 1;
							return;
						}
						this.paintBuffer();
						MenuScreen.updateSpeedLevel();
					}
				}
				else if (screenState == 12)
				{
					if (bonusEnabled)
					{
						if (gameMode == modeTimed && actionCount < 1)
						{
							playSfx(11);
						}
						else
						{
							MenuScreen.playSfx(9);
						}
					}
					if (vibrateFlag)
					{
						Game.display.vibrate(1000);
					}
					if (bonusEnabled)
					{
						this.sleepFor(2500);
					}
					if (finished2 && System.currentTimeMillis() > lastLabelTime + popupDuration * 1000)
					{
						Effects.reset(1);
						MenuScreen.playSfx(0);
						activeKeys2 = activeKeys;
						this.keyStep = 0;
						screenState = 2;
						if (Resources.rankScore(animMode, startTime, gameMode, phase) != -1)
						{
							screenState = 10;
							lastKeyCode = -313;
							selectedIndex = 0;
						}
						else
						{
							cursorRow = gameMode;
							cursorCol = phase;
							this.animating = true;
							this.blinkTime = System.currentTimeMillis();
							MenuScreen.playSfx(Resources.getResultSound(cursorRow, cursorCol));
							screenState = 5;
						}
						activeKeys2 = activeKeys;
						this.keyStep = 0;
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
					loadLanguages();
					this.loadLanguageStrings("language.dat");
				}
				else if (languageCount == 1)
				{
					this.loadStrings(new StringBuffer().append("lang_").append(langNames[0]).append(".dat").toString());
					langFileName = new StringBuffer().append("lang_").append(langNames[0]).append(".dat").toString();
					langCode = langNames[0];
				}
				else if (!Assets.exists(langFileName))
				{
					loadLanguages();
					this.loadLanguageStrings("language.dat");
					screenState = 13;
					currentRow = 0;
					if (System.getProperty("microedition.locale").length() > 2)
					{
						Game.language = System.getProperty("microedition.locale").substring(0, 2).toLowerCase();
						Game.country = System.getProperty("microedition.locale").substring(System.getProperty("microedition.locale").length() - 2, System.getProperty("microedition.locale").length()).toLowerCase();
					}
					else
					{
						Game.language = System.getProperty("microedition.locale").toLowerCase();
					}
					if (Assets.exists(new StringBuffer().append("lang_").append(Game.language).append(".dat").toString()))
					{
						this.loadStrings(new StringBuffer().append("lang_").append(Game.language).append(".dat").toString());
						langFileName = new StringBuffer().append("lang_").append(Game.language).append(".dat").toString();
						langCode = Game.language;
					}
					else if (Assets.exists(new StringBuffer().append("lang_").append(Game.language).append("-").append(Game.country).append(".dat").toString()))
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
					loadLanguages();
					this.loadLanguageStrings("language.dat");
					screenState = 13;
					currentRow = 0;
				}
			}
			catch (Exception ex3)
			{
			}
		}
	}

	public static final void startCountdown(boolean direction)
	{
		if (direction)
		{
			final boolean b = currentLevel.tryMove(4, 1, true);
			if (!b)
			{
				countdownEnd = System.currentTimeMillis() + nextEventDelayMs;
			}
		}
	}

	public static final void loadMenuImages() throws IOException
	{
		numberImage1 = Assets.loadImage("n1.png");
		blinkFont = Assets.loadImage("n2.png");
		timerImage = Assets.loadImage("timer.png");
		leftImage = Assets.loadImage("objA.png");
		meterImage = Assets.loadImage("objB.png");
		arrowImage = Assets.loadImage("p.png");
		infoImage = Assets.loadImage("i1.png");
		blockImages = new Image[blockCount];
		for (int i = 0; i < blockImages.length; ++i)
		{
			blockImages[i] = Assets.loadImage(new StringBuffer().append("b").append(i + 1).append(".png").toString());
		}
		blockIconImages = new Image[blockCount];
		for (int i = 0; i < blockIconImages.length; ++i)
		{
			blockIconImages[i] = Assets.loadImage(new StringBuffer().append("i_b").append(i + 1).append(".png").toString());
		}
		arrowImages = new Image[arrowImageCount];
		arrowImages[alignMode] = Assets.loadImage("arrows.png");
		arrowImages[arrowDown] = Assets.loadImage("bd.png");
		arrowImages[arrowLeft] = Assets.loadImage("tg.png");
		arrowImages[arrowRight] = Assets.loadImage("lc.png");
	}

	// Reads the sprite frame tables and their rectangles (four shorts each) from s1d.dat.
	public static final void loadStageData() throws Exception
	{
		final byte[] array = Assets.loadBytes("s1d.dat");
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
		final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		final short short3 = dataInputStream.readShort();
		Sprite.frames = new short[(int)short3][][];
		for (short i = 0; i < short3; ++i)
		{
			final short short4 = dataInputStream.readShort();
			Sprite.frames[(int)i] = new short[(int)short4][];
			for (short j = 0; j < short4; ++j)
			{
				final short short5 = dataInputStream.readShort();
				Sprite.frames[(int)i][(int)j] = new short[(int)short5];
				for (short k = 0; k < short5; ++k)
				{
					final short short6;
					if ((short6 = dataInputStream.readShort()) > -1)
					{
						Sprite.frames[(int)i][(int)j][(int)k] = short6;
					}
				}
			}
		}
		final short short7;
		Sprite.rects = new short[(short7 = dataInputStream.readShort()) - short3];
		Sprite.offsets = new short[(int)short3];
		short n = 0;
		int n2 = 0;
		for (short l = 0; l < short3; ++l)
		{
			Sprite.offsets[(int)l] = n;
			final short short8 = dataInputStream.readShort();
			n += short8 * Sprite.rectSize;
			for (int n3 = 0; n3 < short8; ++n3)
			{
				Sprite.rects[n2++] = dataInputStream.readShort();
				Sprite.rects[n2++] = dataInputStream.readShort();
				Sprite.rects[n2++] = dataInputStream.readShort();
				Sprite.rects[n2++] = dataInputStream.readShort();
			}
		}
		dataInputStream.close();
	}

	// Reads the effect frame tables and their rectangles (four shorts each) from s0d.dat.
	public static final void loadLevelData() throws Exception
	{
		final byte[] array = Assets.loadBytes("s0d.dat");
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
		final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		final short short3 = dataInputStream.readShort();
		Effect.frames = new short[(int)short3][][];
		for (short i = 0; i < short3; ++i)
		{
			final short short4 = dataInputStream.readShort();
			Effect.frames[(int)i] = new short[(int)short4][];
			for (short j = 0; j < short4; ++j)
			{
				final short short5 = dataInputStream.readShort();
				Effect.frames[(int)i][(int)j] = new short[(int)short5];
				for (short k = 0; k < short5; ++k)
				{
					final short short6;
					if ((short6 = dataInputStream.readShort()) > -1)
					{
						Effect.frames[(int)i][(int)j][(int)k] = short6;
					}
				}
			}
		}
		final short short7;
		Effect.rects = new short[(short7 = dataInputStream.readShort()) - short3];
		Effect.offsets = new short[(int)short3];
		short n = 0;
		int n2 = 0;
		for (short l = 0; l < short3; ++l)
		{
			Effect.offsets[(int)l] = n;
			final short short8 = dataInputStream.readShort();
			n += short8 * Effect.rectSize;
			for (int n3 = 0; n3 < short8; ++n3)
			{
				Effect.rects[n2++] = dataInputStream.readShort();
				Effect.rects[n2++] = dataInputStream.readShort();
				Effect.rects[n2++] = dataInputStream.readShort();
				Effect.rects[n2++] = dataInputStream.readShort();
			}
		}
		dataInputStream.close();
	}

	public static final void initObjects()
	{
		objects = new Effect[6];
		objects[4] = new Effect((byte)4, arrowDown, 0, 0, alignLeft);
		objects[5] = new Effect((byte)5, arrowLeft, 0, 0, alignLeft);
		objects[0] = new Effect((byte)0, arrowRight, 0, 0, alignLeft);
		objects[1] = new Effect((byte)1, alignMode, 0, 0, alignLeft);
		for (int i = 0; i < objects.length; ++i)
		{
			if (objects[i] != null)
			{
				objects[i].active = false;
			}
		}
	}

	public static final void loadStrings(final String s) throws Exception
	{
		final DataInputStream dataInputStream = new DataInputStream(new Object().getClass().getResourceAsStream(new StringBuffer().append("/").append(s).toString()));
		MenuScreen.strings = new String[dataInputStream.readInt()];
		for (short i = 0; i < MenuScreen.strings.length; ++i)
		{
			MenuScreen.strings[i] = dataInputStream.readUTF();
		}
		dataInputStream.close();
		try
		{
			MenuScreen.version = ((MIDlet)Game.midlet).getAppProperty("MIDlet-Version");
		}
		catch (Exception ex)
		{
			MenuScreen.version = "1.0.3";
		}
	}

	public static final void loadLanguageStrings(final String s) throws Exception
	{
		final DataInputStream dataInputStream = new DataInputStream(new Object().getClass().getResourceAsStream(new StringBuffer().append("/").append(s).toString()));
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

	public static final String getLanguageString(final short n)
	{
		return MenuScreen.languageList[n];
	}

	// Replaces every %<index>U placeholder with the argument at that index.
	public static final String getFormattedString(final short n, final Object[] array)
	{
		String s = getString(n);
		if (array != null)
		{
			for (int i = 0; i < array.length; ++i)
			{
				final String string = new StringBuffer().append("%").append(i).append("U").toString();
				final String s2 = array[i].toString();
				int index;
				do
				{
					if ((index = s.indexOf(string)) >= 0)
					{
						s = new StringBuffer().append(s.substring(0, index)).append(s2).append(s.substring(index + string.length())).toString();
					}
				}
				while (index >= 0);
			}
		}
		return s;
	}


}
