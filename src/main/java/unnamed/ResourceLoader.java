/*
 * Resolves every name from the jar root by prefixing a slash. exists and loadBytes read through
 * open, while loadImage hands the path to Image.createImage. Each method turns any exception into
 * false or null, so callers check the result instead of catching.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Reads images and data files from the root of the jar.
 */
public final class ResourceLoader {

    public static final boolean exists(String name) {
        if (name == null) {
            return false;
        }
        try {
            InputStream in = open(name);
            if (in == null) {
                return false;
            }
            in.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static final Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception ex) {
            return null;
        }
    }

    public static final byte[] loadBytes(String name) {
        try {
            InputStream in = open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reading stops when read returns -1 at end of stream. A missing resource makes open
            // return null, and the resulting NullPointerException ends in the catch, which returns
            // null.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    private static InputStream open(String name) {
        return new Object().getClass().getResourceAsStream("/" + name);
    }
}
