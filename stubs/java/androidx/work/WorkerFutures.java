/* Reaches Worker's package-private result future, which the copied start-work task (ActionRunnable kind 16) completes. */
package androidx.work;

import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkerFutures {
    private WorkerFutures() {
    }

    public static SettableFuture<ListenableWorker.Result> of(Worker worker) {
        return worker.mFuture;
    }

    /** Starts the worker as Worker.startWork does: its work runs on the background executor. */
    public static SettableFuture<ListenableWorker.Result> start(Worker worker) {
        worker.mFuture = SettableFuture.create();
        worker.getBackgroundExecutor().execute(new ui.pager.ActionRunnable(16, worker));
        return worker.mFuture;
    }
}
