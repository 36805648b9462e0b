/*
 * Throws IllegalArgumentException, not NullPointerException, carrying the caller's message when a
 * value is null.
 */
package checks;

/**
 * Argument checks.
 */
public final class Guards {

    private Guards() {
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
