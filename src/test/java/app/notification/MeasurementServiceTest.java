/*
 * Covers the link between a measurement client and its bound service, and the handling of
 * service-side tasks and upload jobs. The first test binds the client to a service created in the
 * test, sends screen info through it, and then drives the connection handler through disconnect,
 * failure and delayed-retry cases. deliver idles the main looper so that binding callbacks arrive,
 * then runs an empty worker task so the worker has taken them before the assertions read the
 * connector. The other tests build an upload controller directly and run tasks against it.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.measurement.AppMeasurementJobService;
import com.google.android.gms.measurement.AppMeasurementService;
import com.google.android.gms.measurement.internal.zzjc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** MeasurementTask kinds 8 to 10 and ActionRunnable kinds 4 and 5 (the client's service connection) and 1, 11 and 12 (the service side). */
@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void onWorker(AppMeasurementImpl measurement, Runnable task) throws Exception {
        // Waits up to ten seconds for the posted task, so state read afterwards is settled.
        measurement.scheduler.post(task).get(10, TimeUnit.SECONDS);
    }

    /** Lets the binding reach the connection handler, then the worker take it. */
    private static void deliver(AppMeasurementImpl measurement) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        onWorker(measurement, () -> { });
    }

    @Test
    public void screenGoesToTheBoundServiceAndALostBindingIsRetried() throws Exception {
        AppMeasurementService service = Robolectric.setupService(AppMeasurementService.class);
        ComponentName name = new ComponentName(app, ServiceConnector.SERVICE_CLASS);
        // Binding to the service class name yields this service's binder, so the client talks to
        // the service object created above.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
        AppMeasurementImpl measurement = AppMeasurementImpl.start(app, new bootstrap.InitParams(), "1:42:android:abc");
        // Waits for start-up work before the connector is read.
        onWorker(measurement, () -> { });
        ServiceConnector connector = measurement.serviceConnector;
        // The connection is requested on the worker, and deliver then lets the binding arrive.
        onWorker(measurement, connector::retryConnection);
        deliver(measurement);
        assertNotNull(connector.service);

        ScreenInfo screen = new ScreenInfo();
        screen.screenId = 7L;
        screen.screenName = "Chats";
        screen.screenClass = "SalesIQActivity";
        // Counted before the two screen calls; each completed call to the service adds one.
        int calls = connector.completedCalls;
        onWorker(measurement, new MeasurementTask(connector, screen));
        // The service receives the screen name together with the app's own package name.
        assertEquals("Chats", service.screenName);
        assertEquals(app.getPackageName(), service.screenPackage);
        // A null screen clears what the service holds: id 0 and no class.
        onWorker(measurement, new MeasurementTask(connector, (ScreenInfo) null));
        assertEquals(0L, service.screenId);
        assertNull(service.screenClass);
        assertEquals(calls + 2, connector.completedCalls);

        // Kind 9: the service went away.
        connector.connectionHandler.onServiceDisconnected(name);
        deliver(measurement);
        assertNull(connector.service);

        // Kind 10: any error but 7777 binds again at once.
        int attempts = connector.connectAttempts;
        connector.connectionHandler.onConnectionFailed(new connection.ConnectionStatus(2));
        // The empty task lets the worker handle the failure before the attempts are counted.
        onWorker(measurement, () -> { });
        assertEquals(attempts + 1, connector.connectAttempts);
        deliver(measurement);
        assertNotNull(connector.service);

        // Kind 10 with 7777 drops the binding and binds again after the reconnect delay.
        MeasurementFlags.serviceReconnectDelay.value = 50L;
        connector.connectionHandler.onConnectionFailed(new connection.ConnectionStatus(7777));
        onWorker(measurement, () -> { });
        assertNull(connector.service);
        assertEquals(attempts + 1, connector.connectAttempts);
        long deadline = System.currentTimeMillis() + 5000L;
        // The rebind comes on a timer, so the attempt count is polled until it moves, giving up
        // after five seconds.
        while (connector.connectAttempts == attempts + 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        deliver(measurement);
        assertEquals(attempts + 2, connector.connectAttempts);
        assertNotNull(connector.service);

        // ActionRunnable kind 4: the connection callback that drops the binding.
        onWorker(measurement, new ui.pager.ActionRunnable(connector.connectionHandler));
        assertNull(connector.service);
    }

    @Test
    public void queuedRequestIsHandledOnlyForAKnownApp() {
        UploadController controller = new UploadController();
        // Only app-1 is known, so the request for app-2 is neither handled nor recorded as
        // missing.
        controller.apps.put("app-1", new AppInfo("app-1"));
        zzjc binder = new zzjc(controller);
        EventRequest withPayload = new EventRequest("app-1", () -> "batch");
        EventRequest withoutPayload = new EventRequest("app-1", () -> null);
        // Run directly on the test thread, with no scheduler involved.
        new MeasurementTask(1, binder, withPayload).run();
        new MeasurementTask(1, binder, withoutPayload).run();
        new MeasurementTask(1, binder, new EventRequest("app-2", () -> "batch")).run();
        // A request with a payload is handled; one whose supplier gives null is recorded as
        // missing.
        assertEquals(List.of(withPayload), controller.handled);
        assertEquals(List.of(withoutPayload), controller.missing);
    }

    @Test
    public void uploadJobRunsTheQueuedTasksThenFinishes() throws Exception {
        AppMeasurementJobService service = Robolectric.setupService(AppMeasurementJobService.class);
        UploadController controller = new UploadController();
        // The job service reads its controller from a static field, so it is set before
        // onStartJob.
        AppMeasurementJobService.controller = controller;
        List<String> ran = new ArrayList<>();
        // The job completion wraps the service, so the task can finish the job once the queued
        // upload has run.
        controller.getScheduler().post(new MeasurementTask(new jobs.JobCompletion(service), controller, () -> ran.add("upload"))).get(10, TimeUnit.SECONDS);

        service.onStartJob(null);
        // An empty task queued behind the job's work returns only after that work on the scheduler
        // is done.
        controller.getScheduler().post(() -> { }).get(10, TimeUnit.SECONDS);

        assertEquals(List.of("upload"), ran);
        assertTrue(shadowOf(service).getIsJobFinished());
        // The verbose log line under tag FA confirms that the last queued upload request was
        // processed.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.type == Log.VERBOSE
                && log.msg.equals("[sgtm] AppMeasurementJobService processed last Scion upload request.")));
    }
}
