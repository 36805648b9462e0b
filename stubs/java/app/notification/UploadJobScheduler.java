/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.app.job.JobScheduler;

public class UploadJobScheduler extends Component {
    public JobScheduler jobScheduler;
    public Long scheduledDelay;

    public UploadJobScheduler(AppMeasurementImpl owner) {
        super(owner);
    }

    /** 2 when uploads run as scheduled jobs, 0 without a job scheduler. */
    public int getSchedulingState() {
        return jobScheduler == null ? 0 : 2;
    }

    public void scheduleUpload(Long delay) {
        scheduledDelay = delay;
    }
}
