/*
 * Full-screen canvas that stores its size in static width and height when built, and hands paint,
 * key and visibility callbacks on to Game.instance.screen. Each callback does nothing while that
 * screen is still null.
 */
package unnamed;

import com.ea.tetris3d.Game;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: hands paint, keys and visibility on to the MenuScreen.
 */
public final class DisplaySize extends FullCanvas {

    public static int width;
    public static int height;

    public DisplaySize() {
        // Read once when the canvas is made; later size changes are not picked up.
        width = getWidth();
        height = getHeight();
    }

    protected void paint(Graphics g) {
        if (Game.instance.screen != null) {
            Game.instance.screen.paintScreen(g);
        }
    }

    /**
     * Presses are queued for the screen to handle later, while releases are passed on at once.
     */
    protected void keyPressed(int keyCode) {
        if (Game.instance.screen != null) {
            Game.instance.screen.queueKeyPress(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (Game.instance.screen != null) {
            Game.instance.screen.onKeyReleased(keyCode);
        }
    }

    protected void hideNotify() {
        if (Game.instance.screen != null) {
            Game.instance.screen.onHide();
        }
    }

    protected void showNotify() {
        if (Game.instance.screen != null) {
            Game.instance.screen.onShow();
        }
    }
}
