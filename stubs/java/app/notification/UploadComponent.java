/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A component of the upload controller: created components are expected, and each init counts. */
public class UploadComponent extends Component {
    public final UploadController controller;

    public UploadComponent(UploadController controller) {
        super(controller.app);
        this.controller = controller;
        controller.expectedComponents++;
    }

    public void init() {
        initialized = true;
        controller.initializedComponents++;
    }
}
