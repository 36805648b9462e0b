package core;

import chat.AppConfig;

/** SDK switches kept in the stored settings. */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    /** Turns push notifications on for this device. */
    public static void enablePush() {
        AppConfig.getPreferences().edit().putBoolean("enablepush", true).apply();
    }
}
