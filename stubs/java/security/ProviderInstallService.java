/*
 * Stand-in for the device's security-provider update service, which is not served here: it
 * updates nothing and reports whether the platform has a security provider installed.
 */
package security;

import android.content.Context;

import java.security.Security;

public final class ProviderInstallService {

    /** Told whether the security provider is in place. */
    public interface Listener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode);
    }

    private ProviderInstallService() {
    }

    public static void installIfNeeded(Context context, Listener listener) {
        if (Security.getProviders().length > 0) {
            listener.onProviderInstalled();
        } else {
            listener.onProviderInstallFailed(1);
        }
    }
}
