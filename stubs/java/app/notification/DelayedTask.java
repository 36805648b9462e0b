/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.concurrent.ScheduledFuture;

/** A task of the processor that runs on the worker after a delay: kind 2 reads TCF data, kind 0 takes the fetched trigger URIs. */
public class DelayedTask implements Runnable {
    public final EventProcessor processor;
    public final AppMeasurementImpl owner;
    public final int kind;
    public long delay = -1L;
    private ScheduledFuture<?> pending;

    public DelayedTask(EventProcessor processor, AppMeasurementImpl owner, int kind) {
        this.processor = processor;
        this.owner = owner;
        this.kind = kind;
    }

    /** Replaces any earlier schedule. */
    public void schedule(long delayMillis) {
        if (pending != null) {
            pending.cancel(false);
        }
        delay = delayMillis;
        pending = owner.scheduler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        if (kind == 2) {
            processor.processTcfData();
        } else {
            processor.processTriggerUris();
        }
    }

    public void cancel() {
        delay = -1L;
        if (pending != null) {
            pending.cancel(false);
        }
    }
}
