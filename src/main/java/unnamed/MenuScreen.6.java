package unnamed;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

	public static boolean sfxEnabled = true;
	public static boolean fastMode = false;
	public static short level = (short) 1;

	public static byte MODE_IDLE = 0;
	public static byte MODE_PLAY = 1;
	public static byte MODE_LOCKED = 2;
	public static byte currentState = MODE_IDLE;

	public static boolean flipLayout = false;

	public static boolean paused = false;

	public boolean dirty = false;

	public static int pendingResetValue;
	public static Stage loader;
	private static long lastFrameTime = 0;
	public static Random random = new Random(System.currentTimeMillis());

	public byte[] submenu;
	public byte[] loadingMenu = new byte[] { (short) 81 };
	public byte[] confirmMenu = new byte[] { (short) 97 };
	public byte[] confirmQuitMenu = new byte[] { (short) 99 };
	public byte[] keyMarker = new byte[] { (short) 98 };

	public boolean selectionActive = false;
	public byte[] activeKeys2;

	public byte keyStep = 0;
	public static byte[] keyCodes2 = new byte[] { '4', '6', '2', '8', '1', '3', '7', '9', '*', '#', '5', '0' };
	public static int outlineColor = 0xffffff;
	public static int configCount;
	public static int configLimit;

	public static short panelWidth2;

	private static byte configFlag;
	private static short configScale;
	public byte cursorIndex = 0;
	public byte lastCursorIndex = 0;
	public byte idleCount = 0;

	public static boolean finished2 = false;

	public static byte speedLevel = 1;

	public static byte[] colorSchemes = { 11, 7 };
	public static byte colorScheme = 1;

	public static int moveCount;

	public static boolean shadowsEnabled = true;
	public static boolean ghostEnabled = false;
	public static boolean hintsEnabled = true;

	public static byte modeNormal = 0;
	public static byte MODE_SECOND = 1;
	public static byte MODE_THIRD = 2;

	public static byte gameMode = modeNormal;

	public static final int[] layerColors = { 5767256, 4921725, 2366848, 20823, 472603, 942861, 4021760, 7302400, 6895630,
			7537926 };

	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;

	public static String playerName;
	public static String bottomLabel;
	public static long lastLabelTime;
	public static byte popupDuration = 1;
	public static short bonusCounter = 0;
	public static short bonusLimit = 0;
	public static short bonusTicks = 0;

	public static boolean dirty2 = false;

	public static int baseScore;
	public static int offsetY;
	public static int footerY;

	public static int gridCols = 5;
	public static int gridRows = 5;
	public static int boardCols = gridCols;
	public static int boardRows = gridRows;
	public static int boardDepth = gridDepth;
	public static Level currentLevel;
	public static Image offscreenBuffer;

	public static String[] languageList;

	public static Image arrowImage;
	public int panelWidth;
	public int meterX;
	public static Image panelRight;
	public static Image boardImage;

	public static Image[] blockImages;
	public static Image[] blockIconImages;

	public static Image infoImage;

	public static Block[] blocks;
	public static Piece[] activePieces;
	public static byte langIndex;
	public static byte[] languages;
	public static boolean vibrateFlag;
	private Vector menuItems;
	public static short[] lineHeights;
	public static short[] charWidths;

	public static final void drawBoard(Graphics backBuffer) {
		int xSum = 0;
		int ySum = 0;

		moveCount = boardDepth;

		// Iterate each depth layer, starting from the deepest one
		for (int depth = boardDepth - 1; depth >= 0; depth--) {
			int brush = layerColors[boardDepth - 1 - depth];

			// First pass: draw the faces of occupied cells
			for (int y = 0; y < boardRows; y++) {
				for (int x = 0; x < boardCols; x++) {
					int hasBlock = 0;

					// Occupied cell
					if (getCell(x, y, depth)) {
						moveCount = depth;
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
							backBuffer.setColor(brush);
							backBuffer.fillRect(x1, y1, x2 - x1, y2 - y1);
						}

						// Paint the side faces when any exposed neighbour is found
						if (!coveredUp || !coveredLeft || !coveredRight || !coveredDown) {
							backBuffer.setColor(brush);
							toScreenPoint(gridCols, y, depth);
							toScreenPoint(x, gridRows, depth);
							if (x1 < x3 && y3 < y1) {
								drawTriangle(backBuffer, x1, y1, x3, y3, x3, y1);
							} else if (x1 > y3 && y3 > y1) {
								drawTriangle(backBuffer, x1, y1, x3, y3, x1, y3);
							}

							if (x2 < x4 && y2 < y4) {
								drawTriangle(backBuffer, x2, y1, x4, y3, x2, y3);
							} else if (x2 > x4 && y2 > y4) {
								drawTriangle(backBuffer, x2, y1, x4, y3, x4, y1);
							}

							if (x2 < x4 && y2 > y4) {
								drawTriangle(backBuffer, x2, y2, x4, y4, x2, y4);
							} else if (x2 > x4 && y4 > y2) {
								drawTriangle(backBuffer, x2, y2, x4, y4, x4, y2);
							}

							if (x2 < x4 && y4 > y2) {
								drawTriangle(backBuffer, x1, y2, x3, y4, x3, y2);
							} else if (x2 > x4 && y2 > y4) {
								drawTriangle(backBuffer, x1, y2, x3, y4, x1, y4);
							}

							backBuffer.setClip(0, 0, screenWidth, screenHeight);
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
							backBuffer.drawImage(blockImages[boardDepth - 1 - depth], screenX, screenY, 20);
							backBuffer.setClip(0, 0, screenWidth, screenHeight);
						}
					}
				}
			}
		}
	}

	public static final void drawTriangle(Graphics backBuffer, int x1, int y1, int x2, int y2, int x3, int y3) {
		backBuffer.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public static final void drawActivePieces(Graphics g) {
		for (int i = 0; i < activePieces.length; i++) {
			if (activePieces[i] != null && activePieces[i].visible) {
				drawTriangle(g, activePieces[i].x1, activePieces[i].y1, activePieces[i].x2, activePieces[i].y2, activePieces[i].x3, activePieces[i].y3);
			}
		}
	}

	public final synchronized void paintGame(Graphics backBuffer) {
		lastFrameTime = System.currentTimeMillis();
		backBuffer.drawImage(offscreenBuffer, 0, 0, 20);
		currentLevel.paint(backBuffer);

		if (gameMode == MODE_SECOND) {
			drawTimerBar(backBuffer);
		}

		for (int i = 0; i < blocks.length; i++) {
			if (blocks[i] != null && blocks[i].visible) {
				drawBlock(backBuffer, blocks[i]);
			}
		}

		drawActivePieces(backBuffer);
		drawScore(backBuffer);

		// Draw the marker on each row from the first to the last one
		int lastLevel = currentLevel.getLastRow();
		int firstLevel = currentLevel.getFirstRow();
		int SRS_horizontalGap = blockIconImages[0].getHeight() + blockIconImages[1].getHeight() * (boardDepth - 1 - 1);

		for (int rowNumber = firstLevel; rowNumber <= lastLevel; rowNumber++) {
			backBuffer.drawImage(infoImage, baseScore + panelWidth + (boardImage.getWidth() >> 1) - (infoImage.getWidth() >> 1), screenHeight - footerY - SRS_horizontalGap
					+ rowNumber * blockIconImages[1].getHeight() - (blockIconImages[1].getHeight() >> 1) - (infoImage.getHeight() >> 1), 20);
		}

		// Popup text, scrolled in and out for some messages
		if (playerName != null
				&& System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {

			if (dirty2) {
				drawText(backBuffer, playerName,
						baseScore + (panelWidth >> 1) - bonusCounter,
						centerY - charWidths[3],
						panelWidth, screenHeight,
						(byte) 3, 1, true);
			} else {
				drawText(backBuffer, playerName,
						baseScore + (panelWidth >> 1) - bonusCounter,
						centerY - charWidths[3],
						panelWidth, screenHeight,
						(byte) 3, 1, false);
			}

			if (playerName == getString((short) (54))
					|| playerName == getString((short) (55))
					|| playerName == getString((short) (56))
					|| playerName == getString((short) (106))
					|| playerName == getString((short) (107))
					|| bonusLimit != 0) {

				int step = (screenWidth / 35);
				if (screenWidth > 240) {
					step = (screenWidth / 20);
				}

				if (bonusCounter > 0) {
					bonusCounter -= step;
				}
				if (bonusCounter < 0 && bonusLimit > 0) {
					bonusCounter = 0;
				}
				if (bonusCounter == 0 && bonusLimit > 0) {
					if (screenWidth > 240) {
						bonusLimit -= 3;
					} else {
						bonusLimit -= 2;
					}
				}
				if (bonusLimit < 0) {
					bonusLimit = 0;
				}
				if (bonusCounter == 0 && bonusLimit == 0) {
					if (screenWidth > 240) {
						bonusTicks += 2;
					} else {
						bonusTicks++;
					}
				}
				if (bonusTicks > 30) {
					bonusCounter -= step;
				}
			}
		} else {
			playerName = null;
			bonusCounter = 0;
			bonusLimit = 0;
			popupDuration = 1;
			bonusTicks = 0;
		}
		if (bottomLabel != null
				&& System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
			backBuffer.drawImage(panelRight, baseScore, offsetY - meterX,
					Graphics.LEFT | Graphics.TOP);
			drawScore(backBuffer);
			if (bonusCounter == 0) {
				drawWrappedText(backBuffer, bottomLabel, 0, 5, panelWidth - configCount, baseScore + (panelWidth >> 1), centerY - bonusLimit,
						3, (byte) 0);
			}
		} else {
			popupDuration = 1;
			bottomLabel = null;
		}

		int arrowX;
		if (flipLayout) {
			arrowX = (int) Piece.getLayout(2, 1, 2);
		} else {
			arrowX = screenWidth - 2 * Piece.getLayout(2, 1, 2);

		}
		int arrowY = screenHeight - Piece.getLayout(2, 1, 3) - 2;
		backBuffer.setClip(arrowX, arrowY, Piece.getLayout(2, 1, 2), Piece.getLayout(2, 1, 3));
		backBuffer.drawImage(arrowImage, arrowX - Piece.getLayout(2, 1, 0), arrowY - Piece.getLayout(2, 1, 1), Graphics.LEFT | Graphics.TOP);
		backBuffer.setClip(0, 0, screenWidth, screenHeight);
		finished2 = true;
	}

	public final synchronized void paintLanguages(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int y = centerY - charWidths[0] * (languageList.length >> 1);
		for (int i = 0; i < languageList.length; i++) {
			if (i == cursorIndex) {
				g.setColor(16777215);
				g.fillRect(10,
						y - lineHeights[1] + i * charWidths[1],
						screenWidth - 20,
						charWidths[1] + 1);
				drawText(g,
						getLanguageString((short) i),
						screenWidth >> 1,
						y + i * charWidths[1],
						screenWidth,
						screenHeight,
						(byte) 1,
						Graphics.HCENTER | Graphics.TOP,
						false);
			} else {
				drawText(g,
						getLanguageString((short) i),
						screenWidth >> 1,
						y + i * charWidths[0],
						screenWidth,
						screenHeight,
						(byte) 0,
						Graphics.HCENTER | Graphics.TOP,
						false);
			}
		}
	}

	public final synchronized void paintMenu(Graphics g) {
		drawTitle(g);
		int i = configScale;
		int id = 0;
		int count = 0;
		if (activeKeys2 == loadingMenu) {
			wrapText(getString((short) 81), panelWidth2, 0);
			count = this.menuItems.size();
			int y = configLimit
					+ ((screenHeight - charWidths[0] - lineHeights[0] - configLimit) >> 1)
					- charWidths[0] * (count >> 1);
			g.setColor(outlineColor);
			drawWrappedText(g, getString((short) 81), 0, count,
					panelWidth2, configCount, y, 1, (byte) 0);
			this.menuItems.removeAllElements();
			this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
			return;
		}
		if (activeKeys2 == confirmMenu) {
			wrapText(getString((short) 97), panelWidth2, 0);
			count = this.menuItems.size();
			int y = configLimit
					+ ((screenHeight - charWidths[0] - lineHeights[0] - configLimit) >> 1)
					- charWidths[0] * (count >> 1);
			g.setColor(outlineColor);
			drawWrappedText(g, getString((short) 97), 0, count, panelWidth2,
					configCount, y, 1, (byte) 0);
			this.menuItems.removeAllElements();
			this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
			return;
		}
		if (activeKeys2 == confirmQuitMenu) {
			wrapText(getString((short) 99), panelWidth2, 0);
			count = this.menuItems.size();
			int y = configLimit
					+ ((screenHeight - charWidths[0] - lineHeights[0] - configLimit) >> 1)
					- charWidths[0] * (count >> 1);
			g.setColor(outlineColor);
			drawWrappedText(g, getString((short) 99), 0, count, panelWidth2,
					configCount, y, 1, (byte) 0);
			this.menuItems.removeAllElements();
			this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
			return;
		}
		if (activeKeys2 == keyMarker) {
			wrapText(getString((short) 98), panelWidth2, 0);
			count = this.menuItems.size();
			int y = configLimit
					+ ((screenHeight - charWidths[0] - lineHeights[0] - configLimit) >> 1)
					- charWidths[0] * (count >> 1);
			g.setColor(outlineColor);
			drawWrappedText(g, getString((short) 98), 0, count, panelWidth2,
					configCount, y, 1, (byte) 0);
			this.menuItems.removeAllElements();
			this.drawSoftKeyLabels(g, getString((short) 29), getString((short) 30));
			return;
		}

		// Index of the last visible row, and the scroll offset kept in idleCount
		byte lastVisible = (byte) (activeKeys2.length > configFlag ? configFlag - 1
				: activeKeys2.length - 1);
		byte savedOffset = this.idleCount;
		if (this.lastCursorIndex > this.cursorIndex) {
			this.idleCount = savedOffset;
			if (this.idleCount > this.cursorIndex - 1) {
				--this.idleCount;
			}
		} else if (this.lastCursorIndex < this.cursorIndex) {
			this.idleCount = savedOffset;
			if (this.idleCount + lastVisible < this.cursorIndex + 1) {
				++this.idleCount;
			}
		} else {
			this.idleCount = savedOffset;
		}

		if (this.cursorIndex == activeKeys2.length - 1) {
			this.idleCount = (byte) (this.cursorIndex - lastVisible);
		} else if (this.cursorIndex <= 1) {
			this.idleCount = 0;
		}

		if (this.idleCount < 0) {
			this.idleCount = 0;
		}
		for (byte k = 0; k <= lastVisible; k++) {
			byte itemIndex;
			String label = null;
			if (activeKeys2[itemIndex = (byte) (this.idleCount + k)] == 'N') {
				if (ghostEnabled) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 14);
				} else {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 15);
				}
			} else if (activeKeys2[itemIndex] == 12) {
				if (languages[langIndex] == 0) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 15);
				} else if (languages[langIndex] == 1) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 101);
				} else if (languages[langIndex] == 2) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 102);
				} else if (languages[langIndex] == 3) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 14);
				}
			} else if (activeKeys2[itemIndex] == 105) {
				if (vibrateFlag) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 14);
				} else {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 15);
				}
			} else if (activeKeys2[itemIndex] == 31) {
				if (shadowsEnabled) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 32);
				} else {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 33);
				}
			} else if (activeKeys2[itemIndex] == 46) {
				if (currentState == MODE_IDLE) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 47);
				} else if (currentState == MODE_LOCKED) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 48);
				} else if (currentState == MODE_PLAY) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 49);
				}
			} else if (activeKeys2[itemIndex] == 50) {
				if (gameMode == modeNormal) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 52);
				} else if (gameMode == MODE_SECOND) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 51);
				} else if (gameMode == MODE_THIRD) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 53);
				}
			} else if (activeKeys2[itemIndex] == 45) {
				if (sfxEnabled) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 14);
				} else {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 15);
				}
			} else if (activeKeys2[itemIndex] == 19) {
				if (hintsEnabled) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 29);
				} else {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 30);
				}
			} else if (activeKeys2[itemIndex] == 76) {
				label = getString((short) activeKeys2[itemIndex]) + (int) speedLevel;
			} else if (activeKeys2[itemIndex] == 37) {
				if (colorSchemes[colorScheme] == 11) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 38);
				} else if (colorSchemes[colorScheme] == 7) {
					label = getString((short) activeKeys2[itemIndex]) + getString((short) 39);
				}
			}

			if (keyStep == 10) {
				label = getLanguageString((short) activeKeys2[itemIndex]);
			} else if (keyStep == 5) {
				label = getString((short) (activeKeys2[itemIndex])) + mapKeyToChar(keyCodes2[itemIndex]);
			} else if (label == null) {
				label = getString((short) activeKeys2[itemIndex]);
			}

			if (cursorIndex == itemIndex) {
				i = this.drawMenuRow(g, label, i, 9, true,
						activeKeys2 != this.submenu || activeKeys2[itemIndex] == 96
								|| activeKeys2[itemIndex] == 103 ? false : true,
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
		if (keyStep == 1 || keyStep == 0) {
			secondKeyLabel = getString((short) 7);
		}

		if (keyStep == 3 || keyStep == 2 || keyStep == 5) {
			secondKeyLabel = getString((short) 16);
		}

		if (keyStep == 2) {
			firstKeyLabel = null;
		}

		if ((keyStep == 5 && !selectionActive)
				|| keyStep == 2 && activeKeys2[cursorIndex] == 46
				&& currentState == MODE_LOCKED) {
			firstKeyLabel = getString((short) 82);
		}

		if (keyStep == 2
				&& (activeKeys2[cursorIndex] == 96 || activeKeys2[cursorIndex] == 103)) {
			firstKeyLabel = getString((short) 17);
		}

		if (keyStep == 5 && selectionActive) {
			if (keyStep == 5 && selectionActive) {
				secondKeyLabel = getString((short) 16);
				firstKeyLabel = null;
			}
		}

		if (keyStep == 10) {
			secondKeyLabel = getString((short) 16);
		}

		this.drawSoftKeyLabels(g, firstKeyLabel, secondKeyLabel);
		// Scroll arrows when not all rows fit
		if (activeKeys2.length > configFlag) {
			if (cursorIndex != 0) {
				g.setClip(
						centerX - (Piece.getLayout(2, 0, 2) >> 1)
						, configScale - 2
								* Piece.getLayout(2, 0, 3)
								+ (activeKeys2.length > 2 ? (short) 0 : charWidths[0])
						, Piece.getLayout(2, 0, 2)
						, Piece.getLayout(2, 0, 3));
				g.drawImage(arrowImage, centerX - (Piece.getLayout(2, 0, 2) >> 1),
						configScale
								- 2
								* Piece.getLayout(2, 0, 3)
								+ (activeKeys2.length > 2 ? (short) 0 : charWidths[0]),
						Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}

			if (cursorIndex != activeKeys2.length - 1) {
				g.setClip(centerX - (Piece.getLayout(2, 1, 2) >> 1),
						i + Piece.getLayout(2, 1, 3),
						Piece.getLayout(2, 1, 2), Piece.getLayout(2, 1, 3));
				g.drawImage(arrowImage, centerX - (Piece.getLayout(2, 1, 2) >> 1),
						i
								+ Piece.getLayout(2, 1, 3)
								- Piece.getLayout(2, 1, 1), Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
		}
	}
}
