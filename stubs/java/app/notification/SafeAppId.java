/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** An app id that is shown only in part in logs. */
public final class SafeAppId {
    public final String appId;

    public SafeAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId == null ? "null" : appId.substring(0, Math.min(3, appId.length())) + "...";
    }
}
