/* Stand-in for a package-private WorkManager internal that the copied WorkManager code reaches: only the members it calls. */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** A future completed once by a value, a failure, another future or a cancellation. */
public final class SettableResultFuture {
    private final CountDownLatch done = new CountDownLatch(1);
    public volatile Object value;

    public boolean set(Object result) {
        return complete(result);
    }

    public boolean setFailure(Throwable failure) {
        return complete(new Failure(failure));
    }

    public boolean cancel() {
        return complete(new CancellationMarker());
    }

    /**
     * Unlike setFuture in WorkManager's futures, this returns nothing, doesn't mark the future as
     * set before the source completes, and doesn't pass a cancellation of this future back to the
     * source.
     */
    public void setFrom(ListenableFuture<?> future) {
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (CancellationException e) {
                cancel();
            } catch (ExecutionException e) {
                setFailure(e.getCause());
            } catch (InterruptedException e) {
                setFailure(e);
            }
        }, Runnable::run);
    }

    private synchronized boolean complete(Object result) {
        if (done.getCount() == 0) return false;
        value = result;
        done.countDown();
        return true;
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (value instanceof CancellationMarker) throw new CancellationException();
        if (value instanceof Failure) throw new ExecutionException(((Failure) value).cause);
        return value;
    }

    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
