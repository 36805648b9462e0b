/*
 * Turns a possibly null Long into a primitive, reading null as 0.
 */
package ext;

/** Null-safe numbers. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static long orZero(Long value) {
        return value == null ? 0L : value;
    }
}
