/* Stand-in for a package-private WorkManager internal that the copied WorkManager code reaches: only the members it calls. */
package scheduling;

import androidx.work.impl.Scheduler;

/** Runs work on its scheduler once the work's delay has passed. */
public class DelayedScheduler {
    public static final String TAG = "DelayedWorkTracker";
    public final Scheduler scheduler;

    public DelayedScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
