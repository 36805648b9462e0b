/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A call to the bound service, by kind. */
public class ServiceCallTask implements Runnable {
    public final ServiceConnector connector;
    public final int kind;

    public ServiceCallTask(ServiceConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 reconnects to the service; the others are calls on it.
        if (kind == 0) {
            connector.retryConnection();
            return;
        }
        connector.onServiceCallCompleted();
    }
}
