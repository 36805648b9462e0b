/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.OnCanceledListener;

import app.notification.MeasurementTask;
import executors.TaskExecutor;
import ui.pager.ActionRunnable;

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

    /**
     * Unlike the play-services task, which throws IllegalStateException before it completes and
     * CancellationException once canceled, this stub returns the stored result in both cases (null
     * if none was set). It throws only when an exception was set.
     */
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
            if (!canceled && exception == null) new MeasurementTask(17, new ListenerEntry(new Object(), listener), this).run();
        });
    }

    @Override
    public void addOnFailure(TaskExecutor executor, FailureListener listener) {
        add(executor, () -> {
            if (exception != null) new MeasurementTask(16, new ListenerEntry(new Object(), listener), this).run();
        });
    }

    @Override
    public void addOnCanceled(TaskExecutor executor, OnCanceledListener listener) {
        add(executor, () -> {
            if (canceled) new ActionRunnable(13, new ListenerEntry(new Object(), listener)).run();
        });
    }

    @Override
    public ResultTask then(TaskExecutor executor, ContinuationTask.Continuation continuation) {
        TaskImpl next = new TaskImpl();
        add(executor, new MeasurementTask(14, new ContinuationTask(continuation, next), this));
        return next;
    }

    @Override
    public void addListener(TaskExecutor executor, CompleteListener listener) {
        add(executor, new MeasurementTask(15, new ListenerEntry(new Object(), listener), this));
    }
}
