package settings;

/**
 * Whether the host app turned on the SDK's debug mode.
 */
public final class DebugSettings {
    public static boolean isDebugModeEnabled;

    private DebugSettings() {
    }
}
