/*
 * Runs the MIDlet lifecycle: the first startApp makes the canvas and the MenuScreen, later calls
 * only show that canvas again, and destroyApp clears running and saves the game through Resources.
 * Statics instance and display are set on each start so other classes can reach them.
 */
package com.ea.tetris3d;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplaySize;
import unnamed.MenuScreen;
import unnamed.Resources;

/**
 * The MIDlet: creates the canvas and the game, and shows the canvas.
 */
public final class Game extends MIDlet {

    public static Game instance;
    public static Display display;
    public static String language;
    public static String country;
    public MenuScreen screen;
    public DisplaySize canvas;
    public boolean running;

    protected void startApp() {
        instance = this;
        display = Display.getDisplay(this);
        // canvas is null only on the first start; a resume keeps the existing canvas and screen.
        if (canvas == null) {
            running = true;
            canvas = new DisplaySize();
            display.setCurrent(canvas);
            // The screen is made after the canvas is shown; until then the canvas drops paints and
            // keys, since screen is still null.
            screen = new MenuScreen(this, canvas);
        } else {
            display.setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
        Resources.saveGame();
    }

    public final void quit() {
        // Calling destroyApp here clears running and saves the game before the MIDlet ends.
        destroyApp(true);
        notifyDestroyed();
    }

    public final void openUrl(String url) {
        try {
            platformRequest(url);
        } catch (Exception ex) {
        }
    }
}
