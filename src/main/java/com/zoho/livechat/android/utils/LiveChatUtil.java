package com.zoho.livechat.android.utils;

import android.content.SharedPreferences;
import android.util.Log;

import config.AppConfig;

/** The SDK's helpers for loosely typed values and its enabled states. */
public final class LiveChatUtil {
    private LiveChatUtil() {
    }

    public static String getString(Object value) {
        return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
    }

    public static boolean getBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public static int getInteger(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the SDK is enabled for this app (it is unless the server turned it off). */
    public static boolean isEnabled() {
        SharedPreferences preferences = AppConfig.getPreferences();
        return preferences != null && preferences.getBoolean("sdk_enabled", true);
    }

    public static boolean isArticlesEnabledFromSalesIQ() {
        SharedPreferences preferences = AppConfig.getPreferences();
        return preferences != null && preferences.getBoolean("enablearticles", true);
    }

    /** The app's screen name on the chat server. */
    public static String getScreenName() {
        SharedPreferences preferences = AppConfig.getPreferences();
        return preferences == null ? "" : preferences.getString("screenname", "app");
    }

    public static void log(String message) {
        Log.d("LiveChat", message);
    }
}
