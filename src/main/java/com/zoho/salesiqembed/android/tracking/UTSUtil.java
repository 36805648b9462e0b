package com.zoho.salesiqembed.android.tracking;

import chat.AppConfig;

/** Visitor tracking settings. */
public final class UTSUtil {
    private UTSUtil() {
    }

    public static boolean isTrackingEnabled() {
        return AppConfig.getPreferences().getBoolean("uts_tracking_enabled", false);
    }

    /** Whether opening the chat waits for the trigger of the visitor's widget tap. */
    public static boolean shouldWaitForWidgetInteractionTrigger() {
        return AppConfig.getPreferences().getBoolean("uts_wait_for_widget_interaction", false);
    }
}
