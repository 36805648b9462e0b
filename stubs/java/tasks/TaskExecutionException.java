/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

/** Wraps what a failed task threw. */
public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
