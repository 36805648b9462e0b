package chat;

import android.content.SharedPreferences;
import android.os.Build;

/** The SDK's stored settings (those of connectivity.AppConfig) and the device description sent to the server. */
public final class AppConfig {
    private AppConfig() {
    }

    public static SharedPreferences getPreferences() {
        return connectivity.AppConfig.getPreferences();
    }

    /** Maker and model of the device. */
    public static String getClientInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
