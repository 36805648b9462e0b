/*
 * Tests the glue between MeasurementTask kinds 21 to 24 and WorkManager. Job is a worker that
 * succeeds unless a failure is set, and job() builds one with parameters that run work on the
 * calling thread. The tests check that a started worker's future carries its result or its
 * exception, that work runs after its precheck future completes and records its result, that
 * cancelled or expedited-without-foreground work ends in failure, and that delayed work is handed
 * to a Scheduler.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFutures;
import androidx.work.WorkerParameters;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import execution.WorkExecution;
import futures.SettableResultFuture;
import scheduling.DelayedScheduler;

@RunWith(RobolectricTestRunner.class)
public class WorkerGlueTest {
    /** Succeeds, or throws its failure. */
    public static final class Job extends Worker {
        /**
         * Null means doWork succeeds; tests set it so doWork throws instead.
         */
        RuntimeException failure;

        public Job(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            if (failure != null) {
                throw failure;
            }
            return Result.success();
        }
    }

    private static Job job() {
        // A random id, empty input and tags, zero counts and Runnable::run in the executor
        // position, so work runs on the calling thread; the remaining arguments are null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new Job(RuntimeEnvironment.getApplication(), params);
    }

    @Test
    public void startedWorkerCompletesItsFutureWithItsResultOrItsFailure() throws Exception {
        Job job = job();
        // Result compares by value, so a fresh success() equals the worker's result.
        assertEquals(ListenableWorker.Result.success(), WorkerFutures.start(job).get());
        job.failure = new IllegalArgumentException("bad input");
        try {
            // The worker's exception arrives wrapped in ExecutionException, and its cause is the
            // very object the worker threw.
            WorkerFutures.start(job).get();
            fail();
        } catch (ExecutionException e) {
            assertSame(job.failure, e.getCause());
        }
    }

    @Test
    public void workRunsAfterItsPrecheckAndItsResultIsTaken() throws Exception {
        WorkExecution execution = new WorkExecution(new WorkSpec("id-1", Job.class.getName()), job());
        SettableResultFuture precheck = new SettableResultFuture();
        // The precheck future is already completed with null, so kind 22 can go on at once; kind
        // 23 then runs the work under the label "work id-1".
        precheck.set(null);
        new MeasurementTask(22, execution, precheck).run();
        new MeasurementTask(23, execution, "work id-1").run();
        assertEquals(ListenableWorker.Result.success(), execution.result);
        assertTrue(execution.finished);

        // Cancelled work is not started; its cancellation keeps the failure result.
        WorkExecution cancelled = new WorkExecution(new WorkSpec("id-2", Job.class.getName()), job());
        // Cancelling the result future before either step runs means the work is never started,
        // and its recorded result stays failure().
        cancelled.resultFuture.cancel();
        new MeasurementTask(22, cancelled, precheck).run();
        new MeasurementTask(23, cancelled, "work id-2").run();
        assertEquals(ListenableWorker.Result.failure(), cancelled.result);

        // Expedited work without foreground info fails its future.
        SettableResultFuture foreground = new SettableResultFuture();
        // Kind 21 asks a plain worker for foreground info, which it lacks, so the future fails
        // with the expedited-work message.
        new MeasurementTask(21, job(), foreground).run();
        try {
            foreground.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause().getMessage().startsWith("Expedited WorkRequests require a Worker"));
        }
    }

    @Test
    public void delayedWorkIsHandedToTheScheduler() {
        List<WorkSpec> scheduled = new ArrayList<>();
        // Collects every spec it is asked to schedule; cancel and the slot limit do nothing here.
        Scheduler scheduler = new Scheduler() {
            @Override
            public void schedule(@NonNull WorkSpec... workSpecs) {
                Collections.addAll(scheduled, workSpecs);
            }

            @Override
            public void cancel(@NonNull String workSpecId) {
            }

            @Override
            public boolean hasLimitedSchedulingSlots() {
                return false;
            }
        };
        WorkSpec spec = new WorkSpec("id-3", Job.class.getName());
        // Kind 24 passes the spec to the wrapped scheduler exactly once, so the list holds that
        // single spec.
        new MeasurementTask(24, new DelayedScheduler(scheduler), spec).run();
        assertEquals(List.of(spec), scheduled);
    }
}
