/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A pending session timer. */
public class AlarmHandle {
    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
