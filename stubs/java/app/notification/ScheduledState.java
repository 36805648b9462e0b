/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A cached payload waiting for upload and when it expires. */
public class ScheduledState {
    public final AppMeasurementImpl owner;
    public long expiresAt;

    public ScheduledState(AppMeasurementImpl owner) {
        this.owner = owner;
    }

    public boolean isPending() {
        return expiresAt != 0L;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }
}
