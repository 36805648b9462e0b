/* Stand-in for a package-private WorkManager internal that the copied WorkManager code reaches: only the members it calls. */
package execution;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import futures.SettableResultFuture;

/** One run of a worker: its spec, its result future and what it returned. */
public class WorkExecution {
    public static final String TAG = "WorkerWrapper";
    public final SettableResultFuture resultFuture = new SettableResultFuture();
    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public ListenableWorker.Result result = ListenableWorker.Result.failure();
    public boolean finished;

    public WorkExecution(WorkSpec workSpec, ListenableWorker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    public void onWorkFinished() {
        finished = true;
    }
}
