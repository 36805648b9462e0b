package setup;

import com.zoho.livechat.android.utils.LiveChatUtil;

import security.ProviderInstallService;

/**
 * Logs how the security provider install ended.
 */
public final class SecurityProviderListener implements ProviderInstallService.Listener {

    @Override
    public void onProviderInstalled() {
        LiveChatUtil.log("Security provider installed");
    }

    @Override
    public void onProviderInstallFailed(int errorCode) {
        LiveChatUtil.log("Security provider install failed: " + errorCode);
    }
}
