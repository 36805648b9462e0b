/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class StatusReporter extends UploadComponent {
    public final int kind;

    public StatusReporter(UploadController controller, int kind) {
        super(controller);
        this.kind = kind;
    }
}
