package security;

import android.app.Application;

import com.google.android.gms.security.ProviderInstaller;

import setup.SecurityProviderListener;

/**
 * Makes sure the device's security provider is up to date before the SDK opens connections.
 */
public final class SecurityProviderInstallTask {
    private final Application application;
    private final SecurityProviderListener listener;

    public SecurityProviderInstallTask(Application application, SecurityProviderListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /** Call on the main thread; the listener hears the outcome there. */
    public void execute() {
        ProviderInstaller.installIfNeededAsync(application, listener);
    }
}
