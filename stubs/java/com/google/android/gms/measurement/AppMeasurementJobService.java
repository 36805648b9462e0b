/* Stand-in for the measurement library's upload job service: runs the upload on the measurement worker and reports the job done. */
package com.google.android.gms.measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.notification.JobCallback;
import app.notification.MeasurementTask;
import app.notification.UploadController;

public class AppMeasurementJobService extends JobService implements JobCallback {
    /** The upload controller of this process, made by the first job. */
    public static volatile UploadController controller;

    /** Queues the upload on the controller; the job is reported finished once it has run. */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (controller == null) {
            controller = new UploadController();
        }
        jobs.JobCompletion completion = new jobs.JobCompletion(this);
        controller.getScheduler().post(new MeasurementTask(completion, controller, new MeasurementTask(12, params, completion)));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onJobFinished(JobParameters params) {
        jobFinished(params, false);
    }
}
