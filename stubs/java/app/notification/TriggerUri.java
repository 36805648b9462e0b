/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class TriggerUri {
    public final int source;
    public final long timestamp;

    public TriggerUri(int source, long timestamp) {
        this.source = source;
        this.timestamp = timestamp;
    }
}
