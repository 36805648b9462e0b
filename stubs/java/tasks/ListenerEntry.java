/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * A registered listener: handle is the lock its callback runs under, or for an onSuccessTask
 * step the continuation; callback is the listener, or for that step the task it completes.
 */
public class ListenerEntry implements SuccessListener, FailureListener, OnCanceledListener {
    public final Object handle;
    public final Object callback;

    public ListenerEntry(Object handle, Object callback) {
        this.handle = handle;
        this.callback = callback;
    }

    public void fail(Exception e) {
        ((TaskImpl) callback).setException(e);
    }

    public void cancel() {
        ((TaskImpl) callback).cancel();
    }

    @Override
    public void onSuccess(Object value) {
        ((TaskImpl) callback).setResult(value);
    }

    @Override
    public void onFailure(Exception e) {
        fail(e);
    }

    @Override
    public void onCanceled() {
        cancel();
    }
}
