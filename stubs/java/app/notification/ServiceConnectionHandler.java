/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** The service connection callbacks of a connector. */
public class ServiceConnectionHandler {
    public final ServiceConnector connector;

    public ServiceConnectionHandler(ServiceConnector connector) {
        this.connector = connector;
    }
}
