/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class ReceiverRegistrar extends UploadComponent {
    public ReceiverRegistrar(UploadController controller) {
        super(controller);
    }
}
