/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Sends the app metadata to the bound service. */
public class AppInfoTask implements Runnable {
    public final ServiceConnector connector;
    public final AppInfo appInfo;

    public AppInfoTask(ServiceConnector connector, AppInfo appInfo) {
        this.connector = connector;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        connector.onServiceCallCompleted();
    }
}
