package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import manager.ApplicationManager;

/** The SDK's preferences and device state. */
public final class AppConfig {
    private AppConfig() {
    }

    /** The SDK's preferences, or null before the SDK knows its application. */
    public static SharedPreferences getPreferences() {
        Context context = ApplicationManager.application;
        return context == null ? null : context.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable() {
        Context context = ApplicationManager.application;
        if (context == null) return false;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
