package unnamed;

/**
 * Fixed-point helpers: 1.0 is 1,000,000.
 */
public final class MathUtil {

    public static final long ONE = 1000000L;

    public static final long div(long a, long b) {
        return a * ONE / b;
    }

    /**
     * a to the power b: whole powers by multiplying, the fraction of b bit by bit through square roots.
     */
    public static final long pow(long a, long b) {
        double base = (double) a / ONE;
        double result = 1.0;
        for (long i = b / ONE; i > 0; i--) {
            result *= base;
        }
        long fraction = b % ONE;
        for (long bit = ONE; fraction > 0 && bit > 1; ) {
            bit >>= 1;
            base = Math.sqrt(base);
            if (fraction >= bit) {
                result *= base;
                fraction -= bit;
            }
        }
        return (long) (result * ONE);
    }

    public static final long scale(long a, long b) {
        return a * b / ONE;
    }

    public static final int toInt(long a) {
        return (int) (a / ONE);
    }
}
