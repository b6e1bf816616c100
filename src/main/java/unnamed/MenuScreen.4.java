package unnamed;

import com.ea.tetris3d.Game;

public final class MenuScreen {

	public static boolean sfxEnabled = true;
	public static boolean altMessage = false;
	public static boolean active = false;
	public static short level = 1;
	public static byte MODE_IDLE = 0;
	public static byte MODE_LOCKED = 2;
	public static byte currentState = MODE_IDLE;
	public static boolean paused = false;
	private static long lastCheckTime = 0L;
	private static long lastDrawTime = 0L;
	public static boolean finished;
	public byte[] activeKeys = codes;
	public byte[] activeAltKeys = keysAltFull;
	public byte[] submenu;
	public byte[] modeMenuExtended = { 50, 37, 76, 78, 12, 105, 46, 19, 45,
			103, 96 };
	public byte[] modeMenuA = { 50, 37, 76, 78, 12, 105, 46, 19, 45, 96 };
	public byte[] modeMenuB = { 50, 37, 76, 12, 105, 46, 19, 45, 103, 96 };
	public byte[] modeMenuC = { 50, 37, 76, 12, 105, 46, 19, 45, 96 };
	public byte[] loadingMenu = { 81 };
	public byte[] confirmMenu = { 97 };
	public byte[] confirmQuitMenu = { 99 };
	public byte[] keyMarker = { 98 };
	public byte[] keyTableUpper = { 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93,
			94 };
	public boolean selectionActive = false;
	public byte[] activeKeys2;
	public byte[] keyTableBuffer;
	public byte keyStep = 0;
	public static byte navDirection;
	public static char[] charLabels = { '4', '6', '2', '8', '1', '3', '7', '9',
			'*', '#', '5', '0' };
	public static byte[] keyCodes2 = { 52, 54, 50, 56, 49, 51, 55, 57, 42, 35,
			53, 48 };
	public static byte[] keyCodesB = { 52, 54, 50, 56, 49, 51, 55, 57, 42, 35,
			53, 48 };
	public static byte keyIndex = 0;
	public int helpLines;
	public byte prevSubState = 0;
	public byte cursorIndex = 0;
	public byte lastCursorIndex = 0;
	public byte idleCount = 0;
	public static String forcedLocale;
	public static boolean finished2 = false;
	public static byte screenState = 0;
	public static byte configVersion;
	public static byte speedLevel = 1;
	public static byte[] colorSchemes = { 11, 7 };
	public static byte defaultColorScheme = 1;
	public static byte colorScheme = 1;
	private byte cursorRow = 0;
	private byte cursorCol = 0;
	private boolean animating;
	private long blinkTime;
	public static boolean shadowsEnabled = true;
	public static boolean ghostEnabled = false;
	public static boolean hintsEnabled = true;
	public static byte modeNormal = 0;
	public static byte MODE_THIRD = 2;
	public static byte STATE_THREE = 3;
	public static byte gameMode = modeNormal;
	private short dialogTimeout;
	private static boolean canQuit = false;
	public static byte[] levelStars = { -1, -1, -1, -1 };
	public static String version = "1.0.21";
	public static String[] languageList;
	public static String langFileName;
	public static String langCode;
	public static long elapsedMs;
	private static long elapsedTime;
	public static short difficultyMode = -1;
	public static boolean bonusEnabled;
	public static byte langIndex;
	public static byte[] languages;
	public static boolean pendingSave;
	public static boolean vibrateFlag;
	public Audio audio;
	public static byte[] bag;
	public static byte bagSize;
	public long holdStartTime = -1L;
	public static byte languageCount;
	public static String[] langNames;

	public final void handleKeyPressed(int key, int keyLong) {
		// while a key is being rebound, any key except up, down and back
		// becomes the new binding
		if (keyStep == 5 && selectionActive && key != 1 && key != 6
				&& key != -6) {
			keyIndex = cursorIndex;
			assignKey(key);
			clearDuplicates();
			return;
		}
		switch (key) {
		case -7:
		case -5:
		case 53:
			if (keyStep != 10) {
				if (activeKeys2[cursorIndex] == 1) {
					if (!finished) {
						prevSubState = keyStep;
						keyTableBuffer = activeKeys2;
						activeKeys2 = confirmQuitMenu;
						keyStep = 8;
						cursorIndex = 0;
						lastCursorIndex = 0;
						idleCount = 0;
						return;
					}
					prevSubState = keyStep;
					keyTableBuffer = activeKeys2;
					screenState = 4;
					activeKeys2 = activeAltKeys;
					keyStep = 1;
					return;
				}
				if (keyStep == 8) {
					screenState = 4;
					activeKeys2 = activeAltKeys;
					keyStep = 1;
					return;
				}
				if (activeKeys2[cursorIndex] == 2) {
					if (keyStep == 1) {
						screenState = 0;
						Effects.setMode(1);
						if (!bonusEnabled) {
							playSfx(difficultyMode);
						}
						keyStep = 1;
						colorScheme = defaultColorScheme;
						lastCheckTime += System.currentTimeMillis() - lastDrawTime;
						elapsedTime = System.currentTimeMillis() - elapsedMs;
					} else {
						screenState = 11;
						finished2 = false;
						activeKeys2 = activeAltKeys;
						keyStep = 1;
						resetGame();
					}
					resumeGame();
					return;
				}
				if (activeKeys2[cursorIndex] == 11) {
					prevSubState = keyStep;
					keyTableBuffer = activeKeys2;
					if (gameMode == modeNormal) {
						if (languageCount > 1) {
							submenu = modeMenuExtended;
						} else {
							submenu = modeMenuA;
						}
					} else if (languageCount > 1) {
						submenu = modeMenuB;
					} else {
						submenu = modeMenuC;
					}
					activeKeys2 = submenu;
					keyStep = 2;
					cursorIndex = 0;
					lastCursorIndex = 0;
					idleCount = 0;
					return;
				}
				if (activeKeys2[cursorIndex] == 103) {
					// one entry per available language
					byte[] languageItems = new byte[languageCount];
					for (int i = 0; i < languageCount; i++) {
						languageItems[i] = (byte) i;
					}
					cursorIndex = 0;
					idleCount = 0;
					activeKeys2 = languageItems;
					keyStep = 10;
					return;
				}
				if (activeKeys2[cursorIndex] == 68) {
					if (audio.enabled) {
						screenState = 9;
						finished2 = false;
						return;
					}
					break;
				}
				if (activeKeys2[cursorIndex] == 96) {
					activeKeys2 = confirmMenu;
					keyStep = 7;
					cursorIndex = 0;
					lastCursorIndex = 0;
					idleCount = 0;
					return;
				}
				if (activeKeys2[cursorIndex] == 46) {
					if (currentState == MODE_LOCKED) {
						activeKeys2 = keyTableUpper;
						keyStep = 5;
						cursorIndex = 0;
						lastCursorIndex = 0;
						idleCount = 0;
						selectionActive = false;
						keyIndex = cursorIndex;
						for (int i = 0; i < keyCodes2.length; i++) {
							keyCodesB[i] = keyCodes2[i];
						}
						selectionActive = true;
						return;
					}
					break;
				}
				if (activeKeys2[cursorIndex] == 5) {
					dialogTimeout = 40;
					wrapText(getString((short) 43), helpLines, 2);
					holdStartTime = -1L;
					screenState = 8;
					return;
				}
				if (activeKeys2[cursorIndex] == 4) {
					wrapText(new StringBuffer().append(getString((short) 110))
							.append("\n\n").append(getString((short) 26))
							.append("\n\n").append(getString((short) 25))
							.append("\n\n").append(getString((short) 20))
							.append(version).append("\n\n")
							.append(getString((short) 27)).append("\n")
							.toString(), helpLines, 2);
					holdStartTime = -1L;
					screenState = 7;
					return;
				}
				if (activeKeys2[cursorIndex] == 3) {
					cursorRow = modeNormal;
					cursorCol = 0;
					animating = true;
					blinkTime = System.currentTimeMillis();
					setText(Resources.getPageText(cursorRow, cursorCol));
					screenState = 5;
					return;
				}
				if (keyStep == 4) {
					Game.instance.quit();
					return;
				}
				if (keyStep == 5) {
					keyIndex = cursorIndex;
					for (int i = 0; i < keyCodes2.length; i++) {
						keyCodesB[i] = keyCodes2[i];
					}
					selectionActive = true;
					return;
				}
				if (keyStep == 7) {
					if (gameMode == modeNormal) {
						if (languageCount > 1) {
							submenu = modeMenuExtended;
						} else {
							submenu = modeMenuA;
						}
					} else if (languageCount > 1) {
						submenu = modeMenuB;
					} else {
						submenu = modeMenuC;
					}
					activeKeys2 = submenu;
					keyStep = 2;
					cursorIndex = 0;
					lastCursorIndex = 0;
					idleCount = 0;
					Resources.resetScores();
					return;
				}
				if (keyStep == 9) {
					if (gameMode == modeNormal) {
						if (languageCount > 1) {
							submenu = modeMenuExtended;
						} else {
							submenu = modeMenuA;
						}
					} else if (languageCount > 1) {
						submenu = modeMenuB;
					} else {
						submenu = modeMenuC;
					}
					activeKeys2 = submenu;
					keyStep = 2;
					cursorIndex = lastCursorIndex;
					finished = true;
					try {
						Resources.clearSavedGame();
					} catch (Exception e) {
					}
					keyTableBuffer = activeKeys;
					prevSubState = 0;
					// apply the change that was waiting for this confirmation
					if (activeKeys2[cursorIndex] == 37) {
						colorScheme++;
						if (colorScheme >= colorSchemes.length) {
							colorScheme = 0;
						}
						bag = null;
						bagSize = 0;
						levelStars[0] = -1;
					} else if (activeKeys2[cursorIndex] == 50) {
						System.out
								.println("activeMenu[menuState] == MENU_TEXT_GAME_TYPE");
						if (navDirection == 1) {
							gameMode--;
							if (gameMode < 0) {
								gameMode = MODE_THIRD;
							}
							if (gameMode == modeNormal) {
								if (languageCount > 1) {
									submenu = modeMenuExtended;
								} else {
									submenu = modeMenuA;
								}
							} else if (languageCount > 1) {
								submenu = modeMenuB;
							} else {
								submenu = modeMenuC;
							}
							activeKeys2 = submenu;
						} else if (navDirection == 0) {
							gameMode++;
							if (gameMode > MODE_THIRD) {
								gameMode = modeNormal;
							}
							if (gameMode == modeNormal) {
								if (languageCount > 1) {
									submenu = modeMenuExtended;
								} else {
									submenu = modeMenuA;
								}
							} else if (languageCount > 1) {
								submenu = modeMenuB;
							} else {
								submenu = modeMenuC;
							}
							activeKeys2 = submenu;
						}
					} else if (activeKeys2[cursorIndex] == 76) {
						if (navDirection == 1) {
							speedLevel--;
							if (speedLevel <= 0) {
								speedLevel = 1;
							}
						} else if (navDirection == 0) {
							speedLevel++;
							if (speedLevel > configVersion) {
								speedLevel = configVersion;
							}
						}
					} else if (activeKeys2[cursorIndex] == 78) {
						ghostEnabled = !ghostEnabled;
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
			if (Effects.currentSound != 0) {
				playSfx(0);
			}
			keyStep = prevSubState;
			activeKeys2 = keyTableBuffer;
			langFileName = new StringBuffer().append("lang_")
					.append(langNames[cursorIndex]).append(".dat").toString();
			langCode = langNames[cursorIndex];
			try {
				loadStrings(new StringBuffer().append("lang_")
						.append(langNames[cursorIndex]).append(".dat")
						.toString());
				Resources.saveSettings();
			} catch (Exception e) {
			}
			cursorIndex = 0;
			return;
		case -6:
			if (keyStep != 10) {
				if (keyStep != 1 && keyStep != 0) {
					if (keyStep == 7) {
						if (gameMode == modeNormal) {
							if (languageCount > 1) {
								submenu = modeMenuExtended;
							} else {
								submenu = modeMenuA;
							}
						} else if (languageCount > 1) {
							submenu = modeMenuB;
						} else {
							submenu = modeMenuC;
						}
						activeKeys2 = submenu;
						keyStep = 2;
						cursorIndex = 0;
						lastCursorIndex = 0;
						idleCount = 0;
						return;
					}
					if (keyStep == 9) {
						if (gameMode == modeNormal) {
							if (languageCount > 1) {
								submenu = modeMenuExtended;
							} else {
								submenu = modeMenuA;
							}
						} else if (languageCount > 1) {
							submenu = modeMenuB;
						} else {
							submenu = modeMenuC;
						}
						activeKeys2 = submenu;
						keyStep = 2;
						cursorIndex = lastCursorIndex;
						return;
					}
					if (keyStep == 8) {
						activeKeys2 = keyTableBuffer;
						keyStep = prevSubState;
						return;
					}
					if (keyStep != 3 && keyStep != 2 && keyStep != 4) {
						if (keyStep == 5) {
							if (hasFreeSlot()) {
								setText(getString((short) 95));
								altMessage = true;
								screenState = 6;
								return;
							}
							try {
								Resources.saveSettings();
							} catch (Exception e) {
							}
							keyStep = 2;
							activeKeys2 = submenu;
							cursorIndex = 0;
							lastCursorIndex = 0;
							idleCount = 0;
							return;
						}
						break;
					}
					if (Effects.currentSound == 8) {
						playSfx(0);
					}
					if (keyStep == 4) {
						playSfx(0);
					}
					if (keyStep == 2) {
						try {
							Resources.saveSettings();
						} catch (Exception e) {
						}
					}
					keyStep = prevSubState;
					activeKeys2 = keyTableBuffer;
					cursorIndex = 0;
					lastCursorIndex = 0;
					idleCount = 0;
					return;
				}
				Effects.setMode(0);
				prevSubState = keyStep;
				keyTableBuffer = activeKeys2;
				activeKeys2 = loadingMenu;
				keyStep = 4;
				cursorIndex = 0;
				lastCursorIndex = 0;
				idleCount = 0;
				return;
			}
			if (keyStep == 10) {
				cursorIndex = 0;
				idleCount = 0;
				activeKeys2 = submenu;
				keyStep = 2;
			}
			break;
		case 1:
		case 50:
			lastCursorIndex = cursorIndex;
			cursorIndex--;
			if (cursorIndex < 0) {
				cursorIndex = 0;
				return;
			}
			break;
		case 2:
		case 52:
			if (keyStep != 10) {
				if (activeKeys2[cursorIndex] == 12) {
					langIndex--;
					if (langIndex < 0) {
						langIndex = (byte) (languages.length - 1);
					}
					updateAudioState();
					if (Effects.soundEnabled) {
						if (bonusEnabled && !pendingSave) {
							Effects.setMode(0);
							playSfx(8);
						} else {
							playSfx(0);
						}
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 105) {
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
				if (activeKeys2[cursorIndex] == 37) {
					byte prevColor = colorScheme;
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 1;
					} else {
						colorScheme++;
						if (colorScheme >= colorSchemes.length) {
							colorScheme = 0;
						}
						bag = null;
						bagSize = 0;
						levelStars[0] = -1;
					}
					if (prevColor != colorScheme) {
						try {
							Resources.saveSettings();
						} catch (Exception e) {
						}
					}
					return;
				}
				if (activeKeys2[cursorIndex] == 76) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 1;
						return;
					}
					speedLevel--;
					if (speedLevel <= 0) {
						speedLevel = 1;
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 45) {
					sfxEnabled = !sfxEnabled;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 31) {
					shadowsEnabled = !shadowsEnabled;
					paintBuffer();
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 46) {
					currentState--;
					if (currentState < 0) {
						currentState = MODE_LOCKED;
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 50) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 1;
						return;
					}
					gameMode--;
					if (gameMode < 0) {
						gameMode = MODE_THIRD;
					}
					if (gameMode == modeNormal) {
						if (languageCount > 1) {
							submenu = modeMenuExtended;
						} else {
							submenu = modeMenuA;
						}
					} else if (languageCount > 1) {
						submenu = modeMenuB;
					} else {
						submenu = modeMenuC;
					}
					activeKeys2 = submenu;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 78) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 1;
						return;
					}
					ghostEnabled = !ghostEnabled;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 19) {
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
		case 5:
		case 54:
			if (keyStep != 10) {
				if (activeKeys2[cursorIndex] == 12) {
					langIndex++;
					if (langIndex > languages.length - 1) {
						langIndex = 0;
					}
					updateAudioState();
					if (Effects.soundEnabled) {
						if (bonusEnabled && !pendingSave) {
							Effects.setMode(0);
							playSfx(8);
						} else {
							playSfx(0);
						}
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 105) {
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
				if (activeKeys2[cursorIndex] == 37) {
					byte prevColor = colorScheme;
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 1;
					} else {
						colorScheme++;
						if (colorScheme >= colorSchemes.length) {
							colorScheme = 0;
						}
						bag = null;
						bagSize = 0;
						levelStars[0] = -1;
					}
					if (prevColor != colorScheme) {
						try {
							Resources.saveSettings();
						} catch (Exception e) {
						}
					}
					return;
				}
				if (activeKeys2[cursorIndex] == 76) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 0;
						return;
					}
					speedLevel++;
					if (speedLevel > configVersion) {
						speedLevel = configVersion;
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 45) {
					sfxEnabled = !sfxEnabled;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 31) {
					shadowsEnabled = !shadowsEnabled;
					paintBuffer();
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 46) {
					currentState++;
					if (currentState > MODE_LOCKED) {
						currentState = MODE_IDLE;
					}
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 50) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 0;
						return;
					}
					gameMode++;
					if (gameMode > MODE_THIRD) {
						gameMode = modeNormal;
					}
					if (gameMode == modeNormal) {
						if (languageCount > 1) {
							submenu = modeMenuExtended;
						} else {
							submenu = modeMenuA;
						}
					} else if (languageCount > 1) {
						submenu = modeMenuB;
					} else {
						submenu = modeMenuC;
					}
					activeKeys2 = submenu;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 78) {
					if (!finished) {
						activeKeys2 = keyMarker;
						keyStep = 9;
						lastCursorIndex = cursorIndex;
						cursorIndex = 0;
						navDirection = 0;
						return;
					}
					ghostEnabled = !ghostEnabled;
					try {
						Resources.saveSettings();
						return;
					} catch (Exception e) {
						return;
					}
				}
				if (activeKeys2[cursorIndex] == 19) {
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
		case 6:
		case 56:
			lastCursorIndex = cursorIndex;
			cursorIndex++;
			if (cursorIndex > activeKeys2.length - 1) {
				cursorIndex = (byte) (activeKeys2.length - 1);
				return;
			}
			break;
		default:
			break;
		}
	}

	public final void handleLanguageKey(int key, int keyLong) throws Exception {
		switch (key) {
		case -7:
		case -6:
		case -5:
		case 53:
			loadStrings(new StringBuffer().append("lang_")
					.append(langNames[cursorIndex]).append(".dat").toString());
			langFileName = new StringBuffer().append("lang_")
					.append(langNames[cursorIndex]).append(".dat").toString();
			langCode = langNames[cursorIndex];
			try {
				Resources.saveSettings();
			} catch (Exception e) {
			}
			screenState = 13;
			cursorIndex = 0;
			return;
		case 1:
		case 50:
			if (cursorIndex > 0) {
				cursorIndex--;
			}
			break;
		case 6:
		case 56:
			if (cursorIndex < languageList.length - 1) {
				cursorIndex++;
				return;
			}
			break;
		default:
			break;
		}
	}

	public final void handleCursorKey(int key, int keyLong) throws Exception {
		switch (key) {
		case -6:
			if (canQuit) {
				return;
			}
			screenState = 2;
			return;
		case 1:
		case 50:
			cursorCol--;
			if (cursorCol < 0) {
				cursorCol = 1;
				return;
			}
			break;
		case 2:
		case 52:
			cursorRow--;
			if (cursorRow < 0) {
				cursorRow = (byte) (STATE_THREE - 1);
			}
			blinkTime = System.currentTimeMillis();
			return;
		case 5:
		case 54:
			cursorRow++;
			if (cursorRow == STATE_THREE) {
				cursorRow = 0;
			}
			blinkTime = System.currentTimeMillis();
			break;
		case 6:
		case 56:
			cursorCol++;
			if (cursorCol == 2) {
				cursorCol = 0;
				return;
			}
			break;
		default:
			break;
		}
	}
}
