package chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import manager.ApplicationManager;

/** The SDK's stored settings and the device description sent to the server. */
public final class AppConfig {
    private AppConfig() {
    }

    public static SharedPreferences getPreferences() {
        return ApplicationManager.context.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    /** Maker and model of the device. */
    public static String getClientInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
