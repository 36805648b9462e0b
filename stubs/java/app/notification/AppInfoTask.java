/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Sends the app metadata to the bound service. */
public class AppInfoTask implements Runnable {
    public final ServiceConnector connector;
    public final AppInfo appInfo;
    public final int kind;

    public AppInfoTask(ServiceConnector connector, AppInfo appInfo) {
        this(connector, appInfo, 0);
    }

    public AppInfoTask(ServiceConnector connector, AppInfo appInfo, int kind) {
        this.connector = connector;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public void run() {
        connector.onServiceCallCompleted();
    }
}
