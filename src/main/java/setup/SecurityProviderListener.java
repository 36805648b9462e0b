/*
 * Receives the two callbacks of the Play services security provider installer and writes each
 * outcome to the SDK log; neither callback changes any state.
 */
package setup;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Logs how the security provider install ended.
 */
public final class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {

    @Override
    public void onProviderInstalled() {
        LiveChatUtil.log("Security provider installed");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // The recovery intent is not used; only the error code goes into the log line.
        LiveChatUtil.log("Security provider install failed: " + errorCode);
    }
}
