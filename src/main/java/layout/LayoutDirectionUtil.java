package layout;

import manager.ApplicationManager;

/** Whether the SDK has been initialised. */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    public static boolean isNotInitialized() {
        return !ApplicationManager.initialised;
    }
}
