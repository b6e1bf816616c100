package unnamed;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	public static boolean altMessage = false;
	public static boolean active = false;
	public static int[] colorPalette;
	public static byte currentMode = 11;
	public static byte fadeStart = 5;
	public static boolean paused = false;
	public boolean dirty = false;
	public byte[] defaultCode = { 99 };

	public static int highlightColor = defaultColors[2];
	public static int textColor = defaultColors[1];
	public static int outlineColor = 0xffffff;
	public static int configCount;
	public static int configLimit;
	public static byte configMode;
	public static short panelWidth2;
	private Image menuMarker;
	public int padding = 4;
	public int boxX;
	public int boxWidth;
	public int boxHeight;
	public int boxColor = 0x304d9a;
	public int helpLines;
	public int menuWidth;
	public int labelOffsetY = 2;
	public int extraSpacing = 0;
	public int narrowWidth;
	public int screenOffset;
	public int buttonX;
	public int buttonY;
	public int rowX;
	private Image bgImage;
	public static byte selectedIndex = 0;
	public static byte[] blankCodes = { -1, -1, -1, -1, -1, -1 };
	public static boolean blinkOn = true;
	public static byte blinkTimer = 0;
	public byte currentRow = 0;
	public byte level2 = 0;
	public static boolean finished2 = false;
	public static byte screenState = 0;
	private boolean hasError;
	private byte cursorRow = 0;
	private byte cursorCol = 0;
	private boolean animating;
	public static int lastKeyCode;
	public static long lastKeyTime;
	public static byte modeNormal = 0;
	public static byte MODE_SECOND = 1;
	public static byte MODE_THIRD = 2;
	public static int currentScore = 0;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	private static int cursorPos;
	private static int charCount;
	public String inputText;
	private short menuTextId;
	public static String playerName;
	public static String bottomLabel;
	public static long lastLabelTime;
	public static byte popupDuration = 1;
	public static int baseScore;
	public static int offsetY;
	public static boolean[] occupied;
	public static Image backBuffer;
	public static short logoCount = 0;
	public static Image bottomBanner;
	public static Image splashImage;
	public static Image arrowImage;
	private Image cachedRowImage = null;
	private Image[] cachedRowImages = null;
	public int panelWidth;
	public int meterX;
	public static Image panelRight;
	public static Image introBackground;
	public static Image introFrame;
	
	public Display canvas;
	public Audio audio;
	private static int lineColor;
	public static short[] lineHeights;
	public static short[] charWidths;
	public static short[] charWidths2;

	
	public final synchronized void paintCodeEntry(Graphics graphics) {

		drawTitle(graphics);
		int yPos = drawMenuRow(graphics, getString((short) 3), configLimit + (charWidths[0] >> 1), 0, false, false, false);
		boxHeight = 2 * padding + Resources.lineCount * charWidths[2];
		if (active) {
			if (bgImage == null) {
				bgImage = MenuScreen.createBlankImage(boxWidth, charWidths[2]);
			}
			drawTiledRect(graphics, boxX, yPos, boxWidth, boxHeight);
		} else {
			graphics.setColor(boxColor);
			graphics.fillRect(boxX, yPos, boxWidth, boxHeight);
		}
		
		drawText(graphics, getString((short) 9), menuWidth, yPos + padding, screenWidth, screenHeight, (byte) 0, 20, false);
		drawText(graphics, String.valueOf(currentScore), boxX + helpLines, yPos + padding, screenWidth, screenHeight, (byte) 0, 24, false);
		drawText(graphics, getString((short) 8), screenWidth >> 1, yPos + padding + charWidths[0], screenWidth, screenHeight, (byte) 0, 17, false);
		short xPos = (short) ((screenWidth >> 1) - (blankCodes.length * charWidths2[0] >> 1));
		int hasChar = 0;
		// Move on to the next code slot once no key has been pressed for a second.
		if (System.currentTimeMillis() - lastKeyTime > 1000L && (lastKeyCode != -313 && selectedIndex < (blankCodes.length - 1))) {
			lastKeyCode = -313;
			selectedIndex++;
		} 
		for (byte i = 0; i < blankCodes.length; i++) {

			graphics.setColor(textColor);
			if (i == selectedIndex && blinkOn) {
				if (blankCodes[i] == -1) {
					drawChar(graphics, (char) (blankCodes[i] + 63 + 33), xPos, yPos + padding + 3 * charWidths[0], (byte) 0, false);
				} else {
					drawChar(graphics, (char) (blankCodes[i] + 33), xPos, yPos + padding + 3 * charWidths[0], (byte) 0, false);
				}
				if (blinkTimer > 10) {
					blinkOn = !blinkOn;
					blinkTimer = -1;
				}

				blinkTimer ++;

			} else if (i == selectedIndex && blinkOn == false) {
				if (blankCodes[i] == -1) {
					drawChar(graphics, (char) (blankCodes[i] + 63 + 33), xPos + 1, yPos + padding + 3 * charWidths[0] + 1, (byte) 0, false);
				} else {
					drawChar(graphics, (char) (blankCodes[i] + 33), xPos + 1, yPos + padding + 3 * charWidths[0] + 1, (byte) 0, false);
				}
				if (blinkTimer > 10) {
					blinkOn = !blinkOn;
					blinkTimer = -1;
				}

				blinkTimer ++;
			} else {
				if (i != selectedIndex) {
					if (blankCodes[i] == -1) {
						drawChar(graphics, (char) (blankCodes[i] + 63 + 33), xPos, yPos + padding + 3 * charWidths[0], (byte) 0, false);
					} else {
						drawChar(graphics, (char) (blankCodes[i] + 33), xPos, yPos + padding + 3 * charWidths[0], (byte) 0, false);
					}
				}
			}

			if (blankCodes[i] > -1) {
				hasChar = 1;
			}

			xPos += charWidths2[0];
		}

		short xPos2 = (short) ((screenWidth >> 1) - (blankCodes.length * charWidths2[0] >> 1));
		int arrowsX1 = xPos2 - Effect.frameValue(2, 2, 2);
		int arrowsX2 = yPos + padding + 3 * charWidths[0] + 2;

		graphics.setClip(arrowsX1 - Effect.frameValue(2, 2, 2), arrowsX2, Effect.frameValue(2, 2, 2), Effect.frameValue(2, 2, 3));
		graphics.drawImage(arrowImage, arrowsX1 - Effect.frameValue(2, 2, 2) - Effect.frameValue(2, 2, 0), arrowsX2 - Effect.frameValue(2, 2, 1), Graphics.TOP | Graphics.LEFT);

		arrowsX1 = screenWidth - arrowsX1;
		graphics.setClip(arrowsX1, arrowsX2, Effect.frameValue(2, 3, 2), Effect.frameValue(2, 3, 3));
		graphics.drawImage(arrowImage, arrowsX1 - Effect.frameValue(2, 3, 0), arrowsX2 - Effect.frameValue(2, 3, 1), Graphics.TOP | Graphics.LEFT);

		graphics.setClip(0, 0, screenWidth, screenHeight);

		if (hasChar != 0) {
			drawSoftKeyLabels(graphics, getString((short) 35), " ");
		} else {
			drawSoftKeyLabels(graphics, " ", " ");
		}

	}



	private void drawTiledRect(Graphics graphics, int boxX, int yStart, int boxWidth, int boxHeight) {

		if (bgImage == null) {
			return;
		}

		int imgWidth = bgImage.getWidth();
		int imgHeight = bgImage.getHeight();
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
				graphics.drawImage(bgImage, x, y, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(0, 0, screenWidth, screenHeight);

				x += imgWidth;
			}

			x = boxX;
			y += imgHeight;
		}

		graphics.setColor(lineColor);
		graphics.drawLine(boxX, yStart + boxHeight, boxX + boxWidth, yStart + boxHeight);
	}

	public final synchronized void paintScreen(Graphics graphics) {


		if (((FullCanvas) canvas).getWidth() != 240) {
			advanceState();
			graphics.fillRect(0, 0, 320, 320);
			graphics.setColor(0xffffff);
			graphics.drawString("Please Go to Portrait Mode", 0, 1, Graphics.TOP | Graphics.LEFT);
			return;
		} else {
			Display.width = ((FullCanvas) canvas).getWidth();
			Display.height = ((FullCanvas) canvas).getHeight();
		}

		if (paused) {
			
			if (screenState == 0) {
				paintGameScreen(graphics);
				return;
			}
			
			if (((FullCanvas) canvas).getWidth() != 240) {
				advanceState();
				graphics.fillRect(0, 0, 320, 320);
				graphics.setColor(0xffffff);
				graphics.drawString("Please Go to Portrait Mode", 0, 1, Graphics.TOP | Graphics.LEFT);
				return;
			}
			
			screenWidth = ((FullCanvas) canvas).getWidth();
			screenHeight = ((FullCanvas) canvas).getHeight();
			centerX = screenWidth >> 1;
			centerY = screenHeight >> 1;

			if (screenState == 14) {
				paintSpecial(graphics);
				return;
			}

			if (screenState == 13) {
				if (splashImage != null) {
					if (level2 > 0) {

						graphics.setColor(colorPalette[level2 - 1]);
					}
					graphics.fillRect(0, 0, screenWidth, screenHeight);
					graphics.drawImage(splashImage, (screenWidth >> 1) - (splashImage.getWidth() >> 1),
							screenHeight / 2 - splashImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				} else if (level2 >= logoCount) {

					graphics.setColor(0);
					graphics.fillRect(0, 0, screenWidth, screenHeight);

					String msg = getString((short) 110);
					int yStart = (int) (screenHeight - 12 * charWidths[4] >> 1);
					if (yStart < 0) {
						yStart = 0;
					}
					drawWrappedText(graphics, msg, 0, 12, screenWidth, (int) (screenWidth >> 1), yStart,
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
				if (currentRow <= fadeStart) {
					
					if (bottomBanner != null) {
						graphics.drawImage(bottomBanner, (screenWidth >> 1) - (bottomBanner.getWidth() >> 1), screenHeight,
								Graphics.BOTTOM | Graphics.LEFT);


						paintWipe(graphics);
					
					}


					return;
				} else if (currentRow > fadeStart) {
					if (bottomBanner != null) {
						
						graphics.drawImage(bottomBanner, (screenWidth >> 1) - (bottomBanner.getWidth() >> 1), screenHeight,
								Graphics.BOTTOM | Graphics.LEFT);
					}

				

					if (currentRow < currentMode) {
						graphics.setColor(outlineColor);
						drawText(graphics, getString((short) 21), (screenWidth >> 1) - 1, screenHeight - 52, screenWidth,
								screenHeight, (byte) 1, 17, false);
						drawText(graphics, getString((short) 21), (screenWidth >> 1) + 1, screenHeight - 52, screenWidth,
								screenHeight, (byte) 1, 17, false);
						drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52 - 1, screenWidth,
								screenHeight, (byte) 1, 17, false);
						drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52 + 1, screenWidth,
								screenHeight, (byte) 1, 17, false);
						drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight - 52, screenWidth,
								screenHeight, (byte) 0, 17, false);
						
						paintWipe(graphics);
						return;
					} else {

						graphics.setColor(outlineColor);
						drawWrappedText(graphics, getString((short) 28), 0, 2, panelWidth2, configCount -1, screenHeight - 52, 1, (byte) 1);
						drawWrappedText(graphics, getString((short) 28), 0, 2, panelWidth2, configCount +1, screenHeight - 52, 1, (byte) 1);
						drawWrappedText(graphics, getString((short) 28), 0, 2, panelWidth2, configCount, screenHeight - 52 -1, 1, (byte) 1);
						drawWrappedText(graphics, getString((short) 28), 0, 2, panelWidth2, configCount, screenHeight - 52 +1, 1, (byte) 1);
						drawWrappedText(graphics, getString((short) 28), 0, 2, panelWidth2, configCount, screenHeight - 52, 1, (byte) 0);
						drawSoftKeyLabels(graphics, getString((short) 29), getString((short) 30));

						
					}
				}

			} else {
				
				if (screenState == 12) {
					graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);


					if (playerName != null && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
						drawText(graphics, playerName, baseScore + (panelWidth >> 1), centerY - charWidths[3],
								panelWidth, screenHeight, (byte) 3, 1, false);
					} else {
						popupDuration = 1;
						playerName = null;
					}

					if (bottomLabel != null && System.currentTimeMillis() < lastLabelTime + popupDuration * 1000) {
						graphics.drawImage(panelRight, baseScore, offsetY - meterX, Graphics.TOP | Graphics.LEFT);
						drawScore(graphics);
						drawWrappedText(graphics, bottomLabel,0, 5, panelWidth2, baseScore + (panelWidth >> 1), centerY,
								3, (byte) 0);
					} else {

						popupDuration = 1;
						bottomLabel = null;
					}
					finished2 = true;
					return;
				} else if (screenState == 2) {
					paintLoading(graphics);
					return;
				} else if (screenState == 9) {

					audio.paint(graphics);
					return;
				}
				
			}

			if (screenState == 4 || screenState == 3 || screenState == 11 || screenState == 12) {

				if (screenState == 3 && hasError) {
					drawTitle(graphics);
				} else {
					if (screenState != 12) {
						drawTitle(graphics);
						drawText(graphics, getString((short) 21), screenWidth >> 1, screenHeight >> 1, screenWidth,
								screenHeight, (byte) 0, 17, false);
					}
				}
				finished2 = true;
			} else {

				if (screenState == 8) {
					drawPanel(graphics, getString(menuTextId), true, false);
					return;
				}

				if (screenState == 7) {
					drawPanel(graphics, getString((short) 4), false, false);
					return;
				}

				if (screenState == 6) {
					drawTitle(graphics);
					graphics.setColor(highlightColor);
					charCount = drawCurrentText(graphics, cursorPos, configCount, configLimit, (byte) 2);

					if ((charCount == inputText.length()) && cursorPos == 0) {
						if (altMessage) {
							drawSoftKeyLabels(graphics, getString((short) 18), getString((short) 16));
						} else {
							drawSoftKeyLabels(graphics, null, getString((short) 16));
						}
					} else {
						int arrowX = centerX - (Effect.frameValue(2, 1, 2) >> 1);
						int arrowY = configLimit + configMode * charWidths[0];
						graphics.setClip(arrowX, arrowY, Effect.frameValue(2, 1, 2), Effect.frameValue(2, 1, 3));
						graphics.drawImage(arrowImage, arrowX - Effect.frameValue(2, 1, 0), arrowY - Effect.frameValue(2, 1, 1),
								Graphics.TOP | Graphics.LEFT);
						graphics.setClip(0, 0, screenWidth, screenHeight);

						drawSoftKeyLabels(graphics, getString((short) 34), getString((short) 16));
					}
					return;
				} else {

					if (screenState == 5) {
						drawTitle(graphics);

						String title = "";
						if (cursorRow == modeNormal) {
							title = getString((short) 52);
						} else if (cursorRow == MODE_SECOND) {
							title = getString((short) 51);
						} else if (cursorRow == MODE_THIRD) {
							title = getString((short) 53);
						}

						int yPos = drawMenuRow(graphics, title, configLimit + (charWidths[0] >> 1), 0, false, true, false);

						boxHeight = 2 * padding + Resources.lineCount * charWidths[2];
						if (active) {
							if (bgImage == null) {
								bgImage = MenuScreen.createBlankImage(boxWidth, charWidths[2]);
							}
							drawTiledRect(graphics, boxX, yPos, boxWidth, boxHeight);
						} else {
							graphics.setColor(boxColor);
							graphics.fillRect(boxX, yPos, boxWidth, boxHeight);
						}

						String itemName = Resources.getItemName(cursorRow, cursorCol);
						String itemTextNormal = Resources.getItemText(cursorRow, cursorCol);
						String itemTextAlt = Resources.getItemAltText(cursorRow, cursorCol);

						drawLabel(graphics, itemName, 0, menuWidth, yPos + padding, (byte) 2);

						if (animating) {
							drawTextAligned(graphics, itemTextAlt, 0, boxX + helpLines, yPos + padding, (byte) 0, 8);
						} else {
							drawTextAligned(graphics, itemTextNormal, 0, boxX + helpLines, yPos + padding, (byte) 0, 8);
						}

						int y2 = (int) (yPos + boxHeight);
						String buttonsLabel = "";

						if (cursorCol == 0) {
							buttonsLabel = getString((short) 38);
						} else if (cursorCol == 1) {
							buttonsLabel = getString((short) 39);
						}

						drawMenuRow(graphics, buttonsLabel, y2, 6, false, false, true);
						drawSoftKeyLabels(graphics, null, getString((short) 16));

						return;
					} else if (screenState == 10) {
						paintCodeEntry(graphics);
					}
				}
			}
		}

	}



	private void drawScrollBar(Graphics graphics, int x, int y, int width, int height, int totalItems,
			int visibleItems) {
		int centerX = (int) (x + (width - Effect.frameValue(3, 12, 2) >> 1));
		int startY = y;

		// Top end of the bar.
		graphics.setClip(centerX, y, Effect.frameValue(3, 12, 2), Effect.frameValue(3, 12, 3));

		graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 12, 0),
				y - Effect.frameValue(3, 12, 1), Graphics.TOP | Graphics.LEFT);
		y += Effect.frameValue(3, 12, 3);

		int thumbY = y;
		graphics.setClip(centerX, y, Effect.frameValue(3, 13, 2), Effect.frameValue(3, 13, 3));

		graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 13, 0),
				y - Effect.frameValue(3, 13, 1), Graphics.TOP | Graphics.LEFT);
		y += Effect.frameValue(3, 13, 3);

		// Number of middle segments that fill the track.
		int i = (height - Effect.frameValue(3, 12, 3) - Effect.frameValue(3, 13, 3)
				- Effect.frameValue(3, 16, 3) - Effect.frameValue(3, 17, 3))
				/ Effect.frameValue(3, 14, 3);

		for (int j = 0; j <= i; j++) {
			graphics.setClip(centerX, y, Effect.frameValue(3, 14, 2), Effect.frameValue(3, 14, 3));

			graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 14, 0),
					y - Effect.frameValue(3, 14, 1), Graphics.TOP | Graphics.LEFT);
			y += Effect.frameValue(3, 14, 3);
		}

		y = startY + height - Effect.frameValue(3, 16, 3);
		graphics.setClip(centerX, y, Effect.frameValue(3, 16, 2), Effect.frameValue(3, 16, 3));

		graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 16, 0),
				y - Effect.frameValue(3, 16, 1), Graphics.TOP | Graphics.LEFT);

		// Bottom end of the bar.
		y = startY + height - Effect.frameValue(3, 17, 3);
		graphics.setClip(centerX, y, Effect.frameValue(3, 17, 2), Effect.frameValue(3, 17, 3));

		graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 17, 0),
				y - Effect.frameValue(3, 17, 1), Graphics.TOP | Graphics.LEFT);

		if (totalItems > configMode) {
			int thumbHeight = height - Effect.frameValue(3, 12, 3) - Effect.frameValue(3, 17, 3) -
					Effect.frameValue(3, 15, 3);
			int j = (1000 * thumbHeight / (totalItems - configMode));
			int scrollPos = (visibleItems * j / 1000);

			thumbY += scrollPos;
			graphics.setClip(centerX, thumbY, Effect.frameValue(3, 15, 2), Effect.frameValue(3, 15, 3));

			graphics.drawImage(menuMarker, centerX - Effect.frameValue(3, 15, 0),
					thumbY - Effect.frameValue(3, 15, 1), Graphics.TOP | Graphics.LEFT);
		}

		graphics.setClip(0, 0, screenWidth, screenHeight);
	}
	

	private int drawMenuRow(Graphics graphics, String label, int y, int frameIndex, boolean isLarge,
			boolean showSideArrows, boolean showOuterArrows) {
		rowX = screenWidth - (isLarge ? screenOffset : narrowWidth) >> 1;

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
		graphics.drawImage(menuMarker, rowX - capOffsetX, y - capOffsetY, Graphics.TOP | Graphics.LEFT);

		int middleX = rowX + capWidth;
		int width2 = (isLarge ? screenOffset : narrowWidth) - 2 * capWidth;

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
					imageGraphics.drawImage(menuMarker, xPos - middleOffsetX, -middleOffsetY,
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

		graphics.setClip(rowX + (isLarge ? screenOffset : narrowWidth) - endCapWidth, y,
				endCapWidth, endCapHeight);
		graphics.drawImage(menuMarker, rowX + (isLarge ? screenOffset : narrowWidth) - endCapWidth -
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

			int buttonHeight = isLarge ? buttonY : buttonX;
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

			int buttonHeight = isLarge ? buttonY : buttonX;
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
			labelOffsetY = (buttonY - charWidths[1] + lineHeights[1] >> 1);
			drawText(graphics, label, centerX, y + labelOffsetY, screenWidth, screenHeight, (byte) 1, 17, false);
			return y + buttonY + extraSpacing;
		} else {
			labelOffsetY = (buttonX - charWidths[0] + lineHeights[0] >> 1);
			drawText(graphics, label, centerX, y + labelOffsetY, screenWidth, screenHeight, (byte) 0, 17, false);
			return y + buttonX + extraSpacing;
		}
	}
}
