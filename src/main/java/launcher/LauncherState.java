package launcher;

/** Whether the floating chat launcher shows. */
public final class LauncherState {
    public static volatile boolean visible;

    private LauncherState() {
    }

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }
}
