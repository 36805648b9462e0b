/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Wakes the upload controller for its work; it needs no initialisation, so it is not one of the counted components. */
public class WakeupHelper {
    public final UploadController controller;

    public WakeupHelper(UploadController controller) {
        this.controller = controller;
    }
}
