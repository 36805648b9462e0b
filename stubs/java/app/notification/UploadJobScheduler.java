/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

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

    /** Schedules the upload job to run once the delay has passed. */
    public void scheduleUpload(Long delay) {
        scheduledDelay = delay;
        if (jobScheduler != null) {
            Context context = ((AppMeasurementImpl) owner).context;
            ComponentName service = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementJobService");
            int jobId = ("measurement-client-" + context.getPackageName()).hashCode();
            jobScheduler.schedule(new JobInfo.Builder(jobId, service).setMinimumLatency(delay).setOverrideDeadline(delay * 2).build());
        }
    }
}
