package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the real MIDlet in MicroEmulator without a display, presses its keys and reads the game's
 * fields through the MIDlet's own class loader.
 */
public final class GameHost {

    /**
     * Negative codes are the emulator's soft and game keys; digit keys are pressed by their
     * character code, as '9'.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /** The JAD whose properties the MIDlet gets. */
    public static String jad = "tetris3d.jad";
    private static MIDlet midlet;
    private static File home;

    private GameHost() {
    }

    /** Starts the MIDlet with the project's JAD; a fresh start first empties the record stores. */
    public static void start(boolean fresh) throws Exception {
        // user.home points at one temporary directory for the whole JVM, so the emulator's file
        // record stores land there and every later start reuses them.
        if (home == null) {
            home = Files.createTempDirectory("tetris3d").toFile();
            System.setProperty("user.home", home.getPath());
        }
        if (fresh) {
            // Deleting this directory is what makes a start fresh; a start that is not fresh finds
            // the stores the previous run wrote.
            delete(new File(home, ".microemulator"));
        }
        // Waiting for a MIDlet other than this one keeps a restart from passing on the old
        // instance.
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--propertiesjad", jad,
            "--rms", "file", "com.ea.tetris3d.Game"});
        long end = System.currentTimeMillis() + 10000;
        // screen() also stores the new MIDlet, which every later field access and key press goes
        // through.
        while (MIDletBridge.getCurrentMIDlet() == old || screen() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the MIDlet, answers the sound question (with sound or without) and waits for the main menu. */
    public static void startToMenu(boolean fresh, boolean sound) throws Exception {
        start(fresh);
        waitFor("startupStep", get("startupSoundStep"), 20000);
        press(sound ? RIGHT_SOFT : LEFT_SOFT);
        waitFor("screenState", (byte) 2, 10000);
    }

    /** Exit in the main menu, Yes: the MIDlet ends. */
    public static void quit() throws Exception {
        press(LEFT_SOFT);
        press(FIRE);
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getCurrentMIDlet() == midlet) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not end");
            }
            Thread.sleep(20);
        }
    }

    /** Moves the highlight to the menu item with that text id and selects it. */
    public static void select(int id) throws Exception {
        byte[] items = (byte[]) get("activeMenu");
        int index = 0;
        // The id must be in the active menu, or index runs past the end and throws.
        while (items[index] != id) {
            index++;
        }
        // Only DOWN is pressed, so the highlight must start at or above the item.
        while ((Byte) get("cursorIndex") < index) {
            press(DOWN);
        }
        press(FIRE);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static Object screen() {
        try {
            midlet = MIDletBridge.getCurrentMIDlet();
            return midlet.getClass().getField("screen").get(midlet);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Class type(String name) throws Exception {
        // Game classes come from the MIDlet's loader. The same name loaded through the test's
        // loader would be another class with its own statics.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Field field(String name) throws Exception {
        // Only fields declared in MenuScreen itself are found, and setAccessible opens the private
        // ones.
        Field f = type("unnamed.MenuScreen").getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A MenuScreen field, static or not. */
    public static Object get(String name) throws Exception {
        Field f = field(name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : screen());
    }

    public static void set(String name, Object value) throws Exception {
        Field f = field(name);
        f.set(Modifier.isStatic(f.getModifiers()) ? null : screen(), value);
    }

    /** A static field of another class of the game. */
    public static Object get(String className, String name) throws Exception {
        return type(className).getField(name).get(null);
    }

    /** Calls a MenuScreen method by name (static or not). */
    public static Object call(String name, Object... args) throws Exception {
        for (Method m : type("unnamed.MenuScreen").getDeclaredMethods()) {
            // The first method with that name and argument count wins. Arguments must box to the
            // parameter types, as (short) for a short.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : screen(), args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key, waiting until the game thread has taken it. */
    public static void press(int key) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(key);
        long end = System.currentTimeMillis() + 5000;
        // If the game has not taken the key after 5 s, the press goes on anyway.
        while (Boolean.TRUE.equals(get("keyPressPending")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The pauses let the game thread see the key down before the release, and the release
        // before the next press.
        Thread.sleep(60);
        display.keyReleased(key);
        Thread.sleep(60);
    }

    /** Waits until a MenuScreen field holds the value. */
    public static void waitFor(String name, Object value, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // equals compares boxed values, so a byte field matches only a Byte:
        // waitFor("screenState", 2, ...) would time out. A null value waits until the field
        // becomes null.
        while (value == null ? get(name) != null : !value.equals(get(name))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " is " + get(name) + ", not " + value);
            }
            Thread.sleep(20);
        }
    }
}
