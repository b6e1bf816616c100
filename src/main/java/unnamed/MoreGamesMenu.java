/*
 * Shows a "more games" screen whose link behaviour comes from application properties, and routes
 * key presses between a main page and a yes/no confirm page. initialize must run first: it reads
 * the profile and link settings and sizes the buttons from MenuScreen font metrics. paint and
 * handleKey share menuState, which is static and so common to all instances, along with
 * selectedItem and linkMode. When the logo is not kept, paint draws nothing until ensureLogo has
 * run, and a back press on the main page drops the logo again.
 */
package unnamed;

import com.ea.tetris3d.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoreGamesMenu {

    private static final byte LINK_OFF = 0;
    private static final byte LINK_INTERNAL = 1;
    private static final byte LINK_WAP = 2;
    private static final byte LINK_WAPSTATIC = 3;

    public boolean moreGamesEnabled = true;
    /**
     * 0 after initialize sees a MIDP-1.0 profile; handleKey opens the URL unless this is 2.
     */
    private byte midpSupport = 1;
    private byte linkMode;
    private int phase;
    private boolean keepLogo;
    private boolean logoLoaded;
    private Image logoImage;
    private String moreGamesUrl;
    private static final int MENU_MAIN = 0;
    private static final int MENU_QUIT = 1;
    private static final int MENU_OPTIONS = 2;
    private static int menuState;
    private static final int BUTTON_YES = 0;
    private static final int BUTTON_NO = 1;
    private int selectedItem;
    private int balColor = 0x000000;
    private int topColor = 0x4D8F;
    private int btnColor = 0x4D8F;
    private int balBtnColor = 0x4D8F;
    private int brdColor = 0x6F9DC7;
    private int txtColor = 0xFFFFFF;
    private int btnTxtColor = 0xFFF105;
    /**
     * Starts as the vertical padding used to size buttons, then initialize overwrites it with the
     * text offset inside a button.
     */
    private int btnY = 2;
    private int btnGap = 4;
    private int btnW;
    private int btnH;
    private int btnX;
    public MenuScreen context;

    public MoreGamesMenu(MenuScreen menu) {
        context = menu;
    }

    /**
     * Returns whether the feature is enabled and sets linkMode and moreGamesUrl. "off" is tested
     * before lowercasing, but any other unknown value also returns false. "wap" on MIDP 1.0 is
     * rejected, while "wapstatic" there falls back to LINK_INTERNAL.
     */
    private boolean loadLinkConfig(Game game) {
        String impl = game.getAppProperty("MoreGames_Impl");
        if (impl == null || impl.equals("off")) return false;
        impl = impl.toLowerCase();
        if (impl.equals("static") || (impl.equals("wapstatic") && midpSupport == 0)) {
            linkMode = LINK_INTERNAL;
        } else {
            if (impl.equals("wap") && midpSupport != 0) {
                linkMode = LINK_WAP;
            } else if (impl.equals("wapstatic")) {
                linkMode = LINK_WAPSTATIC;
            } else {
                return false;
            }
        }
        moreGamesUrl = game.getAppProperty("MoreGames_WAP_URI");
        if (moreGamesUrl != null) {
            moreGamesUrl = moreGamesUrl.trim();
            if (moreGamesUrl.length() == 0) moreGamesUrl = null;
            else if (!moreGamesUrl.startsWith("http://")) moreGamesUrl = null;
        }
        // Without a usable URL, LINK_WAP disables the feature entirely, while the static modes
        // fall back to LINK_INTERNAL.
        if (moreGamesUrl == null) {
            if (linkMode == LINK_WAP) {
                linkMode = LINK_OFF;
                return false;
            }
            linkMode = LINK_INTERNAL;
        }
        return true;
    }

    public final void initialize(Game game, boolean background) throws Exception {
        keepLogo = background;
        String profile = game.getAppProperty("MicroEdition-Profile");
        if (profile != null && profile.equals("MIDP-1.0")) {
            midpSupport = 0;
        }
        // The assignment stores the result of loadLinkConfig, so a failed config also hides the
        // main page.
        if (moreGamesEnabled = loadLinkConfig(game)) {
            phase = 0;
            if (phase == 0) {
                logoLoaded = false;
                // The logo is loaded here only when it is kept for the whole session; otherwise
                // ensureLogo loads it later.
                if (keepLogo) loadLogo();
            }
        }

        btnW = MenuScreen.screenWidth - MenuScreen.wideCharWidths[0] * 2;
        // btnY still holds its padding of 2 here, so a line height of 14 gives btnH = 18.
        btnH = MenuScreen.fontLineHeights[0] + btnY * 2;
        btnX = MenuScreen.screenWidth - btnW >> 1;
        // The shift binds after the additions, so the whole sum is halved: btnH 18, line height 14
        // and descent 2 give (18 - 14 + 2) >> 1 = 3.
        btnY = btnH - MenuScreen.fontLineHeights[1] + MenuScreen.fontDescents[1] >> 1;
        menuState = MENU_MAIN;
    }

    /**
     * On failure logoImage stays null, and paintMain reserves one text line instead.
     */
    private void loadLogo() {
        try {
            logoImage = Image.createImage("/eac.png");
        } catch (Exception e) {
            logoImage = null;
        }
    }

    /**
     * Loads the logo at most once per visit; handleKey resets logoLoaded when leaving, so the next
     * visit reloads it.
     */
    public final void ensureLogo() {
        if (!keepLogo && !logoLoaded) {
            loadLogo();
            logoLoaded = true;
        }
    }

    /**
     * Paints the title bar and background, then the logo, a message and, for WAP modes with a URL,
     * a link button. Only then is the left soft key labelled.
     */
    private void paintMain(Graphics g) {
        if (!moreGamesEnabled) return;
        int y = 0;
        g.setColor(topColor);
        g.fillRect(0, 0, MenuScreen.screenWidth, btnH);
        context.drawText(g, MenuScreen.getString((short) 72), MenuScreen.centerX, y + btnY, MenuScreen.screenWidth, MenuScreen.screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
        g.setColor(balColor);
        g.fillRect(0, btnH, MenuScreen.screenWidth, MenuScreen.screenHeight - btnH);
        y += MenuScreen.fontLineHeights[0] + context.padding;
        if (phase == 0) {
            if (logoImage != null) {
                g.drawImage(logoImage, MenuScreen.centerX - (logoImage.getWidth() >> 1), y, Graphics.TOP | Graphics.LEFT);
                y += logoImage.getHeight() + context.padding;
            } else {
                y += MenuScreen.fontLineHeights[0] + context.padding;
            }

        }
        // The four-line gap leaves room for the wrapped message above the button.
        if ((linkMode == LINK_WAP || linkMode == LINK_WAPSTATIC) && moreGamesUrl != null) {
            context.drawTextAligned(g, MenuScreen.getString((short) 71), 0, MenuScreen.textMarginX, y, (byte) 2, Graphics.HCENTER);
            y += MenuScreen.fontLineHeights[0] * 4 + context.padding;
            drawButton(g, MenuScreen.getString((short) 72), y, true);
        } else {
            y += MenuScreen.fontLineHeights[0] + context.padding;
            context.drawTextAligned(g, MenuScreen.getString((short) 69), 0, MenuScreen.textMarginX, y, (byte) 2, Graphics.HCENTER);
        }
        if ((linkMode == LINK_WAP || linkMode == LINK_WAPSTATIC) && moreGamesUrl != null) {
            context.drawSoftKeyLabels(g, MenuScreen.getString((short) 17), MenuScreen.getString((short) 16));
        } else {
            context.drawSoftKeyLabels(g, null, MenuScreen.getString((short) 16));
        }
    }

    /**
     * Paints the confirm page: page text followed by the yes and no buttons, stacked by chaining
     * the y returned from drawButton.
     */
    private void paintOptions(Graphics g) {
        int y = 0;
        g.setColor(topColor);
        g.fillRect(0, 0, MenuScreen.screenWidth, btnH);
        context.drawText(g, MenuScreen.getString((short) 72), MenuScreen.centerX, y + btnY, MenuScreen.screenWidth, MenuScreen.screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
        g.setColor(balColor);
        g.fillRect(0, btnH, MenuScreen.screenWidth, MenuScreen.screenHeight - btnH);
        // Content starts two button heights plus one line below the top.
        y += btnH * 2 + MenuScreen.fontLineHeights[0] + context.padding;
        context.setPageText(MenuScreen.getString((short) 104));
        context.drawPageText(g, 0, 0, y, (byte) 2);
        y += MenuScreen.textBoxLines * MenuScreen.fontLineHeights[0] + context.padding;
        y = drawButton(g, MenuScreen.getString((short) 29), y, selectedItem == BUTTON_YES);
        y = drawButton(g, MenuScreen.getString((short) 30), y, selectedItem == BUTTON_NO);
        context.drawSoftKeyLabels(g, MenuScreen.getString((short) 17), MenuScreen.getString((short) 16));
    }

    /**
     * Returns the y for the next button, which is y + btnH + btnGap. The selected button gets a
     * border, a highlight line along its bottom and right edges, a marker and a different font.
     */
    private int drawButton(Graphics g, String text, int y, boolean selected) {
        if (selected) {
            g.setColor(balBtnColor);
        } else {
            g.setColor(btnColor);
        }
        g.fillRect(btnX, y, btnW, btnH);
        if (selected) {
            g.setColor(brdColor);
            g.drawRect(btnX, y, btnW, btnH);
            g.drawLine(btnX + 2, y + btnH - 1, btnX + btnW, y + btnH - 1);
            g.drawLine(btnX + btnW - 1, y + 2, btnX + btnW - 1, y + btnH - 1);
        }
        if (selected) {
            g.setColor(btnTxtColor);
        } else {
            g.setColor(txtColor);
        }
        if (selected) {
            // selection marker, clipped out of the arrow sprite sheet
            int markerY = y + (btnH - Effect.frameValue(2, 3, 3) >> 1);
            // The clip window shows one frame of the arrow sheet; the image is shifted left by
            // that frame's offset so only the frame is visible.
            g.setClip(btnX + 5, markerY, Effect.frameValue(2, 3, 2), Effect.frameValue(2, 3, 3));
            g.drawImage(MenuScreen.arrowImage, btnX + 5 - Effect.frameValue(2, 3, 0), markerY, Graphics.TOP | Graphics.LEFT);
            // The clip is reset to the full screen so later drawing is not cut off.
            g.setClip(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
        }
        if (selected) {
            context.drawText(g, text, MenuScreen.centerX, y + btnY - 1, MenuScreen.screenWidth, MenuScreen.screenHeight, (byte) 0, Graphics.HCENTER | Graphics.TOP, false);
        } else {
            context.drawText(g, text, MenuScreen.centerX, y + btnY, MenuScreen.screenWidth, MenuScreen.screenHeight, (byte) 1, Graphics.HCENTER | Graphics.TOP, false);
        }
        y += btnH + btnGap;
        return y;
    }

    /**
     * Draws nothing until the logo step is done. MENU_QUIT has no painter, so in that state
     * nothing is drawn either.
     */
    public final void paint(Graphics g) {
        if (keepLogo || logoLoaded) {
            if (menuState == MENU_MAIN) {
                paintMain(g);
            } else if (menuState == MENU_OPTIONS) {
                paintOptions(g);
            }

        }
    }

    public final void handleKey(int keyCode, Game game) {
        switch (keyCode) {
            // Back: from the main page it sets MenuScreen.screenState to 2 and frees a lazily
            // loaded logo; from the other pages it returns to the main page.
            case -6:
                if (menuState == MENU_MAIN) {
                    MenuScreen.screenState = 2;
                    if (!keepLogo) {
                        logoImage = null;
                        logoLoaded = false;
                    }
                } else if (menuState == MENU_OPTIONS || menuState == MENU_QUIT) {
                    menuState = MENU_MAIN;
                }
                break;

            case -5:
            case -7:
            case Canvas.KEY_NUM5:
                if (menuState == MENU_MAIN) {
                    // Only WAP modes have a confirm page, so select does nothing on the main page
                    // in LINK_INTERNAL mode.
                    if (linkMode == LINK_WAP || linkMode == LINK_WAPSTATIC) {
                        menuState = MENU_OPTIONS;
                    }
                } else if (menuState == MENU_OPTIONS) {
                    if (selectedItem == BUTTON_YES) {
                        if (midpSupport != 2) {
                            game.openUrl(moreGamesUrl);
                        }
                    } else {
                        menuState = MENU_MAIN;
                    }
                }
                break;

            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                // With two buttons, both directions just toggle: from 0 down to -1, which wraps to
                // BUTTON_NO, and from 1 down to BUTTON_YES.
                if (menuState == MENU_OPTIONS && --selectedItem < 0) {
                    selectedItem = BUTTON_NO;
                }
                break;

            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // From BUTTON_NO, 1 + 1 = 2 wraps back to BUTTON_YES.
                if (menuState == MENU_OPTIONS && ++selectedItem == 2) {
                    selectedItem = BUTTON_YES;
                }
        }
    }
}
