/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import com.google.android.gms.tasks.OnCanceledListener;

/** A continueWith step: its continuation and the task that gets its result. */
public class ContinuationTask implements SuccessListener, FailureListener, OnCanceledListener {
    public final Continuation continuation;
    public final TaskImpl result;

    public ContinuationTask(Continuation continuation, TaskImpl result) {
        this.continuation = continuation;
        this.result = result;
    }

    public void fail(Exception e) {
        result.setException(e);
    }

    @Override
    public void onSuccess(Object value) {
        result.setResult(value);
    }

    @Override
    public void onFailure(Exception e) {
        result.setException(e);
    }

    @Override
    public void onCanceled() {
        result.cancel();
    }

    public interface Continuation {
        Object transform(ResultTask task) throws Exception;
    }
}
