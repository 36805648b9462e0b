/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.os.Bundle;

/** Receives events logged on the client side. */
public interface ClientEventLogger {
    void logEvent(String origin, String name, Bundle bundle);
}
