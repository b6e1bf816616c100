package unnamed;

/**
 * Loads the game's assets in the background while the loading screen shows.
 */
public final class LoaderThread extends Thread {

    public boolean started;
    private final MenuScreen screen;

    public LoaderThread(MenuScreen screen) {
        this.screen = screen;
        // The thread starts inside the constructor; started turns true only once run has begun.
        start();
    }

    public void run() {
        started = true;
        screen.loadAssets();
    }
}
