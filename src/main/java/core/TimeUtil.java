package core;

/** The device clock, in milliseconds. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
