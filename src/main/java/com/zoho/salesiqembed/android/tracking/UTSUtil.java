package com.zoho.salesiqembed.android.tracking;

import chat.AppConfig;

/** Visitor tracking settings. */
public final class UTSUtil {
    private UTSUtil() {
    }

    public static boolean isTrackingEnabled() {
        return AppConfig.getPreferences().getBoolean("uts_tracking_enabled", false);
    }
}
