package unnamed;

import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music and effects through MMAPI, one sound at a time: each sound is a wav file in the jar,
 * named after MenuScreen.musicAndSfxNames, and gets its own Player when it starts. Music (soundTypes 0) loops.
 */
public final class AudioController {

    /**
     * Whether sound is on (set by MenuScreen.applySoundMode); play does nothing while it is off.
     */
    public static boolean enabled;
    /**
     * The sound last started by play, or -1 when none was started since the last stop.
     */
    public static int currentSound = -1;

    private static String[] files;
    private static Player player;

    public AudioController(String[] names) {
        files = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // A name "x" becomes the jar resource "/x.wav".
            files[i] = "/" + names[i] + ".wav";
        }
    }

    /**
     * Marks -1 in MenuScreen.loadedFlags every sound for which no Player can be made (no file, or no audio
     * device). Called after sound.dat is read and before the sound modes are built.
     */
    public final void markMissingSounds(MenuScreen screen) {
        for (int i = 0; i < files.length; i++) {
            // Sounds already marked -1 are not tried again.
            if (MenuScreen.loadedFlags[i] != -1) {
                Player p = create(i);
                if (p == null) {
                    MenuScreen.loadedFlags[i] = -1;
                } else {
                    // The test Player is closed at once; play builds a fresh Player every time a
                    // sound starts.
                    close(p);
                }
            }
        }
    }

    /**
     * Starts a sound in place of the one playing. Music keeps playing if it is the tune asked for.
     */
    public static final synchronized void play(int index) {
        // files is null until the constructor has run, so play does nothing before then.
        if (!enabled || files == null || index < 0 || index >= files.length || MenuScreen.loadedFlags[index] == -1) {
            return;
        }
        boolean music = MenuScreen.soundTypes[index] == 0;
        // Asking for the tune already looping leaves it running rather than restarting it; the
        // same effect asked for again restarts.
        if (music && index == currentSound) {
            return;
        }
        // Only one Player is held at a time: the old one is stopped and closed before the new one
        // is made.
        stop(0);
        Player p = create(index);
        if (p == null) {
            return;
        }
        try {
            if (music) {
                // A loop count of -1 makes MMAPI repeat the tune without end.
                p.setLoopCount(-1);
            }
            p.start();
        } catch (Exception ex) {
            close(p);
            return;
        }
        player = p;
        currentSound = index;
    }

    /**
     * Stops the sound playing: mode 0 stops any sound (sound off, game hidden), another mode stops only music
     * (before a jingle or a change of tune) and lets an effect end by itself.
     */
    public static final synchronized void stop(int mode) {
        // && binds tighter than ||: with a mode other than 0 and an effect playing, the method
        // returns and leaves player and currentSound as they are.
        if (currentSound < 0 || mode != 0 && MenuScreen.soundTypes[currentSound] != 0) {
            return;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
            close(player);
            player = null;
        }
        currentSound = -1;
    }

    /**
     * Makes a prefetched Player for a sound from its file, or answers null.
     */
    private static Player create(int index) {
        Player p = null;
        InputStream in = null;
        try {
            in = AudioController.class.getResourceAsStream(files[index]);
            if (in == null) {
                return null;
            }
            p = Manager.createPlayer(in, "audio/x-wav");
            if (p != null) {
                p.realize();
                p.prefetch();
            }
            // May still be null when createPlayer answers null.
            return p;
        } catch (Throwable t) {
            // Only a failed creation closes the stream here; on success it stays open for the
            // Player.
            if (p != null) {
                close(p);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            return null;
        }
    }

    private static void close(Player p) {
        try {
            p.close();
        } catch (Exception ex) {
        }
    }
}
