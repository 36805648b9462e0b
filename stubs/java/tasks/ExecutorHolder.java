/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import executors.TaskExecutor;

public final class ExecutorHolder {
    /** Runs listeners on the completing thread. */
    public static final TaskExecutor direct = Runnable::run;

    private ExecutorHolder() {
    }
}
