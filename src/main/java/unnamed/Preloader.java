package unnamed;

import com.ea.tetris3d.Game;

/**
 * The thread that runs the game: one MenuScreen tick, then a repaint, for as long as the MIDlet runs.
 */
public final class Preloader implements Runnable {

    public static final void start() {
        new Thread(new Preloader()).start();
    }

    public void run() {
        Game game = Game.instance;
        while (game.screen == null) {
            Thread.yield();
        }
        while (game.running) {
            game.screen.updateState();
            game.canvas.repaint();
            game.canvas.serviceRepaints();
        }
    }
}
