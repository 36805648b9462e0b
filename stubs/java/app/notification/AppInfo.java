/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** The app metadata sent to the service. */
public class AppInfo {
    public final String appId;

    public AppInfo(String appId) {
        this.appId = appId;
    }
}
