package unnamed;

/**
 * Fixed-point helpers: 1.0 is 1,000,000.
 */
public final class MathUtil {

    public static final long ONE = 1000000L;

    public static final long min(long a, long b) {
        return a < b ? a : b;
    }

    public static final long max(long a, long b) {
        return a > b ? a : b;
    }

    public static final long scale(long a, long b) {
        return a * b / ONE;
    }

    public static final int toInt(long a) {
        return (int) (a / ONE);
    }
}
