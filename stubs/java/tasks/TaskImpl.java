/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import java.util.ArrayList;
import java.util.List;

import executors.TaskExecutor;

/** The task implementation: listeners added before completion run when it completes. */
public class TaskImpl extends ResultTask {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    public boolean canceled;
    private Object result;
    private Exception exception;

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new TaskExecutionException(exception);
            }
            return result;
        }
    }

    public void setResult(Object value) {
        finish(() -> result = value);
    }

    public void setException(Exception e) {
        finish(() -> exception = e);
    }

    public void cancel() {
        finish(() -> canceled = true);
    }

    private void finish(Runnable update) {
        List<Runnable> listeners;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            update.run();
            complete = true;
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private void add(TaskExecutor executor, Runnable call) {
        synchronized (lock) {
            if (!complete) {
                pending.add(() -> executor.execute(call));
                return;
            }
        }
        executor.execute(call);
    }

    @Override
    public void addOnSuccess(TaskExecutor executor, SuccessListener listener) {
        add(executor, () -> {
            if (!canceled && exception == null) listener.onSuccess(result);
        });
    }

    @Override
    public void addOnFailure(TaskExecutor executor, FailureListener listener) {
        add(executor, () -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    @Override
    public void addOnCanceled(TaskExecutor executor, s4.b_2 listener) {
        add(executor, () -> {
            if (canceled) listener.onCanceled();
        });
    }
}
