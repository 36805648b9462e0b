/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Keeps the time of the first connection to the service. */
public class ConnectionHelper extends UploadComponent {
    public final persistence.LongPreference timestamp;

    public ConnectionHelper(UploadController controller) {
        super(controller);
        timestamp = new persistence.LongPreference(controller.app.preferences, "first_connection_time");
    }
}
