/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import executors.TaskExecutor;

/** A task that completes once with a result, an exception or a cancellation. */
public abstract class ResultTask {
    public abstract Exception getException();

    public abstract Object getResult();

    public abstract void addOnSuccess(TaskExecutor executor, SuccessListener listener);

    public abstract void addOnFailure(TaskExecutor executor, FailureListener listener);

    public abstract void addOnCanceled(TaskExecutor executor, OnCanceledListener listener);

    /** continueWithTask: the returned task completes as the continuation's task does. */
    public abstract ResultTask then(TaskExecutor executor, ContinuationTask.Continuation continuation);

    public abstract void addListener(TaskExecutor executor, CompleteListener listener);
}
