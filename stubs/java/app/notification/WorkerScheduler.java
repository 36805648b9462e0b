/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** The measurement worker thread. */
public class WorkerScheduler {
    public volatile Thread workerThread;

    public void checkOnWorkerThread() {
        if (workerThread != null && Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void ensureInitialized() {
        checkOnWorkerThread();
    }

    /** Runs the task on the calling thread: this stand-in has no thread of its own. */
    public void post(Runnable task) {
        task.run();
    }
}
