/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A task of the processor that runs on the worker after a delay. */
public class DelayedTask {
    public final EventProcessor processor;
    public final int kind;
    public long delay = -1L;

    public DelayedTask(EventProcessor processor, AppMeasurementImpl owner, int kind) {
        this.processor = processor;
        this.kind = kind;
    }

    public void schedule(long delayMillis) {
        delay = delayMillis;
    }

    public void cancel() {
        delay = -1L;
    }
}
