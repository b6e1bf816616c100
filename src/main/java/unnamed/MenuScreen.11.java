package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
   public static boolean active = false;
   public static int[] thirdConfigTable;
   public static long elapsedTime;
   public static boolean roundEnded = false;
   private static long lastTime = 0L;
   public static Random random = new Random(System.currentTimeMillis());
   private static int[] secondConfigTable;
   public static int secondConfigInt;
   public static int firstConfigInt;
   public static byte configByte;
   public static byte effectOffsetX;
   public static byte effectOffsetY;
   private static byte configMode;
   private static short configShort;
   public static boolean roundFinished = false;
   // Triples per level: block count, layer count, placement mode
   public static byte[] levelLayout = new byte[]{5, 1, 2, 10, 2, 2, 15, 2, 2, 20, 2, 2, 25, 3, 2, 30, 3, 1, 35, 3, 1, 40, 4, 1, 45, 4, 1, 50, 4, 1, 55, 5, 1, 60, 5, 1, 65, 5, 1, 70, 6, 1, 75, 6, 1};
   public static boolean roundRunning = false;
   public static byte configHeader;
   public static byte[] stepTable = new byte[]{0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7};
   public static byte orderFirst = 0;
   public static byte orderSecond = 1;
   public static byte orderThird = 2;
   public static byte orderFourth = 3;
   public static int screenWidth;
   public static int screenHeight;
   public static short effectState = 0;
   public static boolean effectPending = false;
   public static int gridWidth = 5;
   public static int gridHeight = 5;
   public static boolean[] cells;
   public static GameTimer timer;
   public Image[] fontImages;
   public static short fontCount = 0;
   public static byte effectKind = 2;
   private static int[] firstConfigTable;
   private static short[] animConfig;
   public static byte effectParam = 5;
   public static int soundValue;
   public static byte[] soundSettings;
   public boolean roundComplete = false;
   public int cursorX = 0;
   public int cursorY = 0;
   public static boolean useBitmapFont;
   public static short[] charMap;
   public static short[] fontSpacing;
   public static short[] fontBaseline;
   // Per font: 8 shorts per glyph, the last glyph being the space
   public static short[][] glyphData;
   public static short[] lineHeight;
   public static short[] wideGlyphWidth;
   public static byte languageCount;
   public static String[] languageNames;

   public final void drawText(Graphics graphics, String text, int x, int y, int maxWidth, int maxHeight, byte font, int anchor, boolean withEffect) {
      if (useBitmapFont) {
         int maxLines = maxHeight / lineHeight[font];
         int lineStartX = x;
         int startY = y;
         this.cursorX = x;
         this.cursorY = startY;
         int alignment;
         if ((anchor & 1) > 0) {
            alignment = 1;
         } else if ((anchor & 8) > 0) {
            alignment = 8;
         } else {
            alignment = 4;
         }

         if ((anchor & 32) > 0) {
            this.cursorY -= lineHeight[0];
         }

         int textWidth = 0;
         if (alignment == 8 || alignment == 1) {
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
                  textWidth += wideGlyphWidth[font] - (wideGlyphWidth[font] >> 2);
               } else {
                  textWidth += wideGlyphWidth[font];
               }

               if (textWidth > maxWidth) {
                  textWidth = maxWidth;
               }
            }
         }

         switch (alignment) {
            case 1:
               lineStartX = x - (textWidth >> 1);
               this.cursorX = lineStartX;
               break;
            case 4:
               lineStartX = x;
               this.cursorX = lineStartX;
               break;
            case 8:
               lineStartX = x - textWidth;
               this.cursorX = lineStartX;
               break;
            default:
               break;
         }

         for (int index = 0; index < text.length() && 0 <= maxLines; ++index) {
            char ch = text.charAt(index);
            if (this.cursorX > lineStartX + maxWidth && effectState >= 0) {
               this.cursorX = lineStartX;
               this.cursorY += lineHeight[font];
            }

            this.drawChar(graphics, ch, this.cursorX, this.cursorY, font, withEffect);
         }

         return;
      }

      graphics.drawString(text, x, y, anchor);
   }

   public final void drawChar(Graphics graphics, char ch, int x, int y, byte font, boolean withEffect) {
      if (useBitmapFont) {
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
            if (withEffect && effectState == 0) {
               addEffect((byte)5, effectKind, (byte)0, drawX - effectOffsetX, drawY - effectOffsetY, effectParam);
               effectPending = false;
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
            graphics.drawImage(this.fontImages[font], imageX, imageY, 20);
            if (withEffect && effectState == 0) {
               addEffect((byte)5, effectKind, (byte)0, drawX - effectOffsetX, drawY - effectOffsetY, effectParam);
               effectPending = false;
            }

            this.cursorX += glyphData[font][glyph * 8 + 2];
         } else {
            this.drawMappedChar(graphics, ch, drawX, drawY, font, withEffect);
         }

         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         return;
      }

      graphics.drawChar(ch, x, y, 20);
   }

   // charMap holds triples: character, base glyph, accent glyph (-1 for none)
   public final void drawMappedChar(Graphics graphics, char ch, int x, int y, byte font, boolean withEffect) {
      for (int entry = 0; entry < charMap.length; entry += 3) {
         if (charMap[entry] == ch) {
            int imageX = x - glyphData[font][charMap[entry + 1] * 8 + 0];
            int imageY = y - glyphData[font][charMap[entry + 1] * 8 + 1];
            graphics.clipRect(x, y, glyphData[font][charMap[entry + 1] * 8 + 2], glyphData[font][charMap[entry + 1] * 8 + 3]);
            graphics.drawImage(this.fontImages[font], imageX, imageY, 20);
            if (charMap[entry + 2] != -1 && charMap[entry + 2] != 85 && charMap[entry + 2] != 89 && charMap[entry + 2] != 90) {
               graphics.setClip(0, 0, screenWidth, screenHeight);
               x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1);
               y = y + glyphData[font][charMap[entry + 1] * 8 + 5] - glyphData[font][charMap[entry + 2] * 8 + 3];
               int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
               int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
               graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
               graphics.drawImage(this.fontImages[font], accentX, accentY, 20);
            } else if (charMap[entry + 2] != -1 && (charMap[entry + 2] == 85 || charMap[entry + 2] == 89)) {
               graphics.setClip(0, 0, screenWidth, screenHeight);
               x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1);
               y += glyphData[font][charMap[entry + 1] * 8 + 7];
               int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
               int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
               graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
               graphics.drawImage(this.fontImages[font], accentX, accentY, 20);
            } else if (charMap[entry + 2] != -1 && charMap[entry + 2] == 90) {
               graphics.setClip(0, 0, screenWidth, screenHeight);
               x = x + (glyphData[font][charMap[entry + 1] * 8 + 2] >> 1) - (glyphData[font][charMap[entry + 2] * 8 + 2] >> 1)
                     - (glyphData[font][charMap[entry + 1] * 8 + 2] >> 2);
               y = y + glyphData[font][charMap[entry + 1] * 8 + 5] - glyphData[font][charMap[entry + 2] * 8 + 3]
                     + (glyphData[font][charMap[entry + 1] * 8 + 3] >> 1);
               int accentX = x - glyphData[font][charMap[entry + 2] * 8 + 0];
               int accentY = y - glyphData[font][charMap[entry + 2] * 8 + 1];
               graphics.clipRect(x, y, glyphData[font][charMap[entry + 2] * 8 + 2], glyphData[font][charMap[entry + 2] * 8 + 3]);
               graphics.drawImage(this.fontImages[font], accentX, accentY, 20);
            }

            if (withEffect && effectState == 0) {
               addEffect((byte)5, effectKind, (byte)0, x - effectOffsetX, y - effectOffsetY, effectParam);
               effectPending = false;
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
      glyphData = new short[fontCount][];

      for (int font = 0; font < fontCount; ++font) {
         glyphData[font] = new short[dataLength];

         for (int index = 0; index < dataLength; ++index) {
            glyphData[font][index] = stream.readShort();
         }

         if (font < fontCount - 1) {
            dataLength = stream.readInt();
         }
      }

      stream.close();
      lineHeight = new short[fontCount];
      fontSpacing = new short[fontCount];
      fontBaseline = new short[fontCount];
      wideGlyphWidth = new short[fontCount];

      for (int font = 0; font < fontCount; ++font) {
         lineHeight[font] = glyphData[font][(glyphData[font].length / 8 - 1) * 8 + 3];
         fontSpacing[font] = (short)(glyphData[font][437] + 4);
         fontBaseline[font] = (short)(lineHeight[font] - glyphData[font][439]);
         wideGlyphWidth[font] = glyphData[font][434];
      }
   }

   public static final void placeBlocks(byte level, byte variant) {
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

                        while (layer == 0 && cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                              && (cells[cells.length - 1 - cell - layer * gridWidth * gridHeight]
                              || !cells[cells.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                           if (--cell < 0) {
                              cell = gridWidth * gridHeight - 1;
                           }
                        }

                        cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] = true;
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

                        while (layer == 0 && cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                              && (cells[cells.length - 1 - cell - layer * gridWidth * gridHeight]
                              || !cells[cells.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                           if (--cell < 0) {
                              cell = gridWidth * gridHeight - 1;
                           }
                        }

                        cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] = true;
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

                        while (layer == 0 && cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] || layer > 0
                              && (cells[cells.length - 1 - cell - layer * gridWidth * gridHeight]
                              || !cells[cells.length - 1 - cell - (layer - 1) * gridWidth * gridHeight])) {
                           if (--cell < 0) {
                              cell = gridWidth * gridHeight - 1;
                           }
                        }

                        cells[cells.length - 1 - cell - layer * gridWidth * gridHeight] = true;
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

   public final void finishRound() {
      roundFinished = true;
      int startProgress = timer.progress;

      while (timer.advance(4, 1)) {
      }

      if (timer.level < 12) {
         this.addBonus(2 * (timer.progress - startProgress));
      }

      timer.state = GameTimer.finishedState;
      System.currentTimeMillis();
      this.roundComplete = true;
      roundRunning = false;
      roundEnded = true;
      elapsedTime = 0L;
   }

   public static final void loadConfig() throws Exception {
      InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/config.dat");
      DataInputStream stream = new DataInputStream(resourceAsStream);
      configHeader = stream.readByte();
      int length = stream.readInt();
      firstConfigTable = new int[length];

      for (int index = 0; index < length; ++index) {
         firstConfigTable[index] = stream.readInt();
      }

      length = stream.readInt();
      secondConfigTable = new int[length];

      for (int index = 0; index < length; ++index) {
         secondConfigTable[index] = stream.readInt();
      }

      length = stream.readInt();
      thirdConfigTable = new int[length];

      for (int index = 0; index < length; ++index) {
         thirdConfigTable[index] = stream.readInt();
      }

      configMode = stream.readByte();
      configShort = stream.readShort();
      stream.readShort();
      configByte = stream.readByte();
      firstConfigInt = stream.readInt();
      secondConfigInt = stream.readInt();
      stream.readInt();
      stream.readByte();
      Resources.infoByte = stream.readByte();
      Resources.infoText = stream.readUTF();
      Resources.extraText = stream.readUTF();
      effectOffsetX = stream.readByte();
      effectOffsetY = stream.readByte();
      stream.close();
   }

   public static final void loadSound() throws Exception {
      InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/sound.dat");
      DataInputStream stream = new DataInputStream(resourceAsStream);
      soundValue = stream.readInt();

      for (int index = 0; index < soundSettings.length; ++index) {
         soundSettings[index] = stream.readByte();
      }

      stream.close();
   }

   public static final void loadAnimConfig() throws Exception {
      InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/animconfig.dat");
      DataInputStream stream = new DataInputStream(resourceAsStream);
      int length = stream.readInt();
      animConfig = new short[length];

      for (int index = 0; index < length; ++index) {
         animConfig[index] = stream.readShort();
      }

      stream.close();
   }

   public static final void loadLanguages() throws Exception {
      InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/langConf.dat");
      DataInputStream stream = new DataInputStream(resourceAsStream);
      languageCount = stream.readByte();
      languageNames = new String[languageCount];

      for (int index = 0; index < languageCount; ++index) {
         languageNames[index] = stream.readUTF();
      }

      stream.close();
   }
}
