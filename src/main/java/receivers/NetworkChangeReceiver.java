/*
 * For each connectivity broadcast it receives, it logs whether AppConfig reports a network at that
 * moment; the intent's extras are not read.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zoho.livechat.android.utils.LiveChatUtil;

import connectivity.AppConfig;

/**
 * Logs each change of the device's connectivity.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveChatUtil.log("Network available: " + AppConfig.isNetworkAvailable());
    }
}
