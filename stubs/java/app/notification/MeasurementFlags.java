/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Measurement flags with their default values. */
public final class MeasurementFlags {
    public static final Flag<Long> healthMonitorInterval = new Flag<>(86400000L);
    public static final Flag<Boolean> triggerUriSupport = new Flag<>(false);
    public static final Flag<Long> uploadJobDelay = new Flag<>(5000L);
    public static final Flag<Integer> triggerFetchDelaySeconds = new Flag<>(60);
    public static final Flag<Long> serviceReconnectDelay = new Flag<>(1000L);

    public static final Flag<Boolean> sgtmEnabled = new Flag<>(false);
    public static final Flag<Long> sgtmBatchLatency = new Flag<>(5000L);
    public static final Flag<Long> staleTriggerAge = new Flag<>(86400000L);
    public static final Flag<Long> batchLatency = new Flag<>(3600000L);

    private MeasurementFlags() {
    }

    public static final class Flag<T> {
        public volatile T value;

        Flag(T value) {
            this.value = value;
        }

        public T get(Object override) {
            return value;
        }
    }
}
