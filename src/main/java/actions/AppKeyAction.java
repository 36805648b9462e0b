package actions;

/**
 * Store action: the app key the SDK runs with.
 */
public final class AppKeyAction {
    public final String appKey;

    public AppKeyAction(String appKey) {
        this.appKey = appKey;
    }
}
