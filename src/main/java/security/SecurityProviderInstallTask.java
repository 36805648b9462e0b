package security;

import android.app.Application;

import setup.SecurityProviderListener;

/**
 * Makes sure the device's security provider is installed before the SDK opens connections.
 */
public final class SecurityProviderInstallTask {
    private final Application application;
    private final SecurityProviderListener listener;

    public SecurityProviderInstallTask(Application application, SecurityProviderListener listener) {
        this.application = application;
        this.listener = listener;
    }

    public void execute() {
        ProviderInstallService.installIfNeeded(application, listener);
    }
}
