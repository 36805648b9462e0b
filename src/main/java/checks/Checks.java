/*
 * Static precondition helpers that throw a standard unchecked exception when a condition fails and
 * otherwise return the checked value, so calls can sit inline.
 */
package checks;

import android.text.TextUtils;

/** Argument and state checks. */
public final class Checks {
    private Checks() {
    }

    public static String checkNotEmpty(String value) {
        // Rejects both null and "", but a string of spaces passes.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /**
     * Same as checkNotNull.
     */
    public static <T> T notNull(T value) {
        return checkNotNull(value);
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
