/* Stand-in for a package-private WorkManager internal that the copied WorkManager code reaches: only the members it calls. */
package work;

import android.util.Log;

/** The WorkManager log; level is the lowest priority written. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();
    public int level = Log.INFO;

    public static Logger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        if (level <= Log.DEBUG) Log.d(tag, message);
    }

    public void error(String tag, String message) {
        if (level <= Log.ERROR) Log.e(tag, message);
    }

    public void errorWithCause(String tag, String message, Throwable cause) {
        if (level <= Log.ERROR) Log.e(tag, message, cause);
    }
}
