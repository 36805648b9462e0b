/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package logging;

import android.util.Log;

/** One level of the measurement log. */
public final class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logValue(Object value, String message) {
        log(message + ": " + value);
    }

    public void logValues(Object first, Object second, String message) {
        log(message + ": " + first + ", " + second);
    }

    /** The session code's name for log. */
    public void b(String message) {
        log(message);
    }

    /** The session code's name for logValue. */
    public void c(Object value, String message) {
        logValue(value, message);
    }

    public void info(String message) {
        log(message);
    }

    public void debug(Object value, String message) {
        logValue(value, message);
    }

    public void warn(Object first, Object second, String message) {
        logValues(first, second, message);
    }
}
