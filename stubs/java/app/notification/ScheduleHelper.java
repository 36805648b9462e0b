/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class ScheduleHelper extends UploadComponent {
    public ScheduleHelper(UploadController controller) {
        super(controller);
    }
}
