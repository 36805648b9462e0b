/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.app.job.JobParameters;

/** Told when an upload job is done. */
public interface JobCallback {
    void onJobFinished(JobParameters params);
}
