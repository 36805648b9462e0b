/*
 * Tests the task glue: TaskImpl completion and its listeners, TokenRefresher fetching a token
 * through two chained tasks, and MeasurementTask kinds 13, 14, 18, 19 and 20, which drive
 * continuations, callables and future sources. done and failed build tasks that are already
 * complete, so every step under test runs against a finished input. All listeners use
 * ExecutorHolder.direct, and the assertions that follow each completion show the callbacks ran
 * before the completing call returned.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import coroutines.ResumableContinuation;
import i6.FutureSource;
import s6.TokenInfo;
import s6.TokenRefresher;
import tasks.ContinuationTask;
import tasks.ExecutorHolder;
import tasks.ListenerEntry;
import tasks.ResultTask;
import tasks.TaskImpl;

@RunWith(RobolectricTestRunner.class)
public class TaskGlueTest {
    private static TaskImpl done(Object value) {
        // A task that has already succeeded with the given value, so listeners and continuations
        // attached to it see a result at once.
        TaskImpl task = new TaskImpl();
        task.setResult(value);
        return task;
    }

    private static TaskImpl failed(Exception e) {
        TaskImpl task = new TaskImpl();
        task.setException(e);
        return task;
    }

    /** A store and a source whose two tasks give the new token and its expiry. */
    private static final class Tokens implements TokenRefresher.TokenStore, FutureSource {
        /**
         * The token the refresher reads and replaces; tests set it directly to force an expired or
         * fresh state.
         */
        TokenInfo token;
        ResultTask first;
        ResultTask second;
        /**
         * Counts calls to getFirst, so a test can tell whether a refresh actually fetched or
         * skipped fetching.
         */
        int fetches;

        @Override
        public TokenInfo getToken() {
            return token;
        }

        @Override
        public void setToken(TokenInfo token) {
            this.token = token;
        }

        @Override
        public ResultTask getFirst() {
            fetches++;
            return first;
        }

        @Override
        public ResultTask getSecond() {
            return second;
        }
    }

    @Test
    public void expiredTokenIsFetchedThroughTheChainedTasksAndAFreshOneKept() {
        Tokens tokens = new Tokens();
        // The new expiry is one minute ahead, so the stored token counts as fresh; the old one
        // expires at time 0 and counts as expired.
        Date later = new Date(System.currentTimeMillis() + 60000);
        tokens.token = new TokenInfo("old", new Date(0));
        tokens.first = done("new");
        tokens.second = done(later);
        TokenRefresher refresher = new TokenRefresher(tokens, tokens);
        // With an expired token, the refresher takes the value "new" from the first task and the
        // expiry from the second, and stores them together as one TokenInfo.
        refresher.refresh();
        assertEquals("new", tokens.token.value);
        assertSame(later, tokens.token.expiry);
        assertTrue(!refresher.started && refresher.failure == null);

        // The fresh token only gets a later refresh: nothing is fetched.
        refresher.refresh();
        assertEquals(1, tokens.fetches);
        // Instead of fetching, the second refresh only schedules a later one, making the count 1.
        assertEquals(1, refresher.scheduledRefreshes);

        // A failed fetch keeps the token and reports the task's own exception, unwrapped.
        tokens.token = new TokenInfo("old", new Date(0));
        IOException offline = new IOException("offline");
        tokens.first = failed(offline);
        refresher.refresh();
        assertEquals("old", tokens.token.value);
        // assertSame checks identity, so the failure must be the task's own IOException object and
        // not a wrapper around it.
        assertSame(offline, refresher.failure);
    }

    @Test
    public void listenersRunForTheirOutcomeAndTheAwaitLatchCountsDownOnEach() {
        List<Object> seen = new ArrayList<>();
        TaskImpl pending = new TaskImpl();
        // Success, failure and completion listeners are all attached before the task completes; a
        // success fires only the success and completion ones, giving exactly "value" then
        // "complete".
        pending.addOnSuccess(ExecutorHolder.direct, seen::add);
        pending.addOnFailure(ExecutorHolder.direct, seen::add);
        pending.addListener(ExecutorHolder.direct, task -> seen.add("complete"));
        pending.setResult("value");
        assertEquals(List.of("value", "complete"), seen);

        IOException failure = new IOException();
        // A listener attached to a task that has already failed still runs at once with the
        // exception, which becomes the third entry.
        failed(failure).addOnFailure(ExecutorHolder.direct, seen::add);
        assertSame(failure, seen.get(2));

        TaskImpl canceled = new TaskImpl();
        for (TaskImpl task : new TaskImpl[]{done(1), failed(failure), canceled}) {
            // The same holder is registered for all three outcomes, but each task reaches only
            // one; the holder's latch must reach zero whichever outcome it is.
            NotificationCallbackHolder waiter = new NotificationCallbackHolder(3);
            task.addOnSuccess(ExecutorHolder.direct, waiter);
            task.addOnFailure(ExecutorHolder.direct, waiter);
            task.addOnCanceled(ExecutorHolder.direct, waiter);
            if (task == canceled) {
                // Only the pending task is cancelled, and only after the listeners are attached,
                // so the cancel listener fires when it happens.
                task.cancel();
            }
            assertEquals(0, ((CountDownLatch) waiter.target).getCount());
        }
    }

    @Test
    public void continuationStepsPassOnResultsFailuresAndCancellation() throws Exception {
        ContinuationTask.Continuation doubled = task -> (Integer) task.getResult() * 2;
        TaskImpl out = new TaskImpl();
        // Kind 13 applies the continuation to the finished task and completes out with its return
        // value: 21 doubled gives 42.
        new MeasurementTask(13, new ContinuationTask(doubled, out), done(21)).run();
        assertEquals(42, out.getResult());

        IOException cause = new IOException();
        out = new TaskImpl();
        // When the input failed, the continuation's result is not used; the same exception object
        // goes to out.
        new MeasurementTask(13, new ContinuationTask(doubled, out), failed(cause)).run();
        assertSame(cause, out.getException());

        TaskImpl canceled = new TaskImpl();
        canceled.cancel();
        out = new TaskImpl();
        new MeasurementTask(13, new ContinuationTask(doubled, out), canceled).run();
        assertTrue(out.canceled);

        // continueWithTask: a null task fails the chain; onSuccessTask follows the returned task.
        out = new TaskImpl();
        // Kind 14 expects the continuation to return a task, so returning null fails out with a
        // NullPointerException.
        new MeasurementTask(14, new ContinuationTask(task -> null, out), done(1)).run();
        assertTrue(out.getException() instanceof NullPointerException);
        out = new TaskImpl();
        // Kind 18 passes the result "ok" to the success continuation and completes out from the
        // task it returns, giving "ok!".
        new MeasurementTask(18, new ListenerEntry((tasks.SuccessContinuation) value -> done(value + "!"), out), done("ok")).run();
        assertEquals("ok!", out.getResult());
        out = new TaskImpl();
        // A CancellationException thrown by the continuation cancels out instead of failing it.
        new MeasurementTask(18, new ListenerEntry((tasks.SuccessContinuation) value -> {
            throw new CancellationException();
        }, out), done("ok")).run();
        assertTrue(out.canceled);
    }

    @Test
    public void callableAndFutureResultsReachTheirTaskOrContinuation() {
        TaskImpl called = new TaskImpl();
        // Kind 19 runs the callable and completes the task with its value, or fails it with the
        // thrown exception, here the IOException with message "io".
        new MeasurementTask(19, (java.util.concurrent.Callable<Object>) () -> "called", called).run();
        assertEquals("called", called.getResult());
        TaskImpl threw = new TaskImpl();
        new MeasurementTask(19, (java.util.concurrent.Callable<Object>) () -> {
            throw new IOException("io");
        }, threw).run();
        assertEquals("io", threw.getException().getMessage());

        List<Object> resumed = new ArrayList<>();
        // Records each resumption in order, either the value passed or "cancelled" when cancelWith
        // is called.
        ResumableContinuation continuation = new ResumableContinuation() {
            @Override
            public void resumeWith(Object result) {
                resumed.add(result);
            }

            @Override
            public void cancelWith(Throwable cause) {
                resumed.add("cancelled");
            }
        };
        // Kind 20 reads the future source: a value resumes the continuation with that value, an
        // ExecutionException resumes it with a failure that carries the unwrapped cause, and a
        // CancellationException calls cancelWith.
        new MeasurementTask(20, (concurrent.FutureSource) () -> "value", continuation).run();
        IllegalStateException cause = new IllegalStateException();
        new MeasurementTask(20, (concurrent.FutureSource) () -> {
            throw new java.util.concurrent.ExecutionException(cause);
        }, continuation).run();
        new MeasurementTask(20, (concurrent.FutureSource) () -> {
            throw new CancellationException();
        }, continuation).run();
        assertEquals("value", resumed.get(0));
        assertSame(cause, ((kotlin.Result.Failure) resumed.get(1)).exception);
        assertEquals("cancelled", resumed.get(2));
    }
}
