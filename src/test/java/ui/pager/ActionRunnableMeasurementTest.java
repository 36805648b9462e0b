package ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.salesiqembed.ZohoSalesIQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.notification.AppInfoTask;
import app.notification.AppMeasurementImpl;
import app.notification.BackgroundEvent;
import app.notification.MeasurementFlags;
import app.notification.TriggerUri;
import app.notification.UploadController;
import server.LocalChatServer;

/** ActionRunnable's kinds of the SDK (2) and of the measurement library (3, 6 to 9, 12). */
@RunWith(RobolectricTestRunner.class)
public class ActionRunnableMeasurementTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        MeasurementFlags.sgtmEnabled.value = false;
    }

    private AppMeasurementImpl start() throws Exception {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        AppMeasurementImpl measurement = AppMeasurementImpl.start(app, new bootstrap.InitParams(), "1:42:android:abc");
        onWorker(measurement, () -> { });
        return measurement;
    }

    private static void onWorker(AppMeasurementImpl measurement, Runnable task) throws Exception {
        measurement.scheduler.post(task).get(10, TimeUnit.SECONDS);
    }

    private long uploadJobLatency() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        return jobs.get(jobs.size() - 1).getMinLatencyMillis();
    }

    @Test
    public void sdkInitReportsTheAppsDetailsAsLibraryProperties() throws Exception {
        LocalChatServer server = LocalChatServer.start();
        try {
            Robolectric.setupContentProvider(MobilistenInitProvider.class);
            List<Hashtable> reported = new ArrayList<>();
            chat.TimeUtil.dispatcher = (data, event) -> {
                if (event.equals("libraryproperties")) {
                    reported.add(data);
                }
            };
            boolean[] done = {false};
            ZohoSalesIQ.init(app, "app1", "secret", new InitListener() {
                @Override
                public void onInitSuccess() {
                    done[0] = true;
                }

                @Override
                public void onInitError(int code, String message) {
                    done[0] = true;
                }
            });
            for (int i = 0; i < 1000 && !done[0]; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("screen1", reported.get(0).get("screen_name"));
            assertTrue(chatsync.ChatSync.ready);
        } finally {
            chat.TimeUtil.dispatcher = null;
            server.stop();
        }
    }

    @Test
    public void uploadControllerInitialisesOnceThenFlushesAndSchedulesBatches() throws Exception {
        AppMeasurementImpl measurement = start();
        UploadController controller = new UploadController(measurement);
        onWorker(measurement, () -> { });
        assertTrue(controller.initialized.get() && controller.finished);
        assertSame(measurement.uploadScheduler, measurement.config.scheduler);
        assertEquals(controller.expectedComponents, controller.initializedComponents);
        assertTrue(measurement.preferences.getPrefs().getLong("first_connection_time", 0L) > 0L);

        List<String> ran = new ArrayList<>();
        controller.handler.queue.pending.add(() -> ran.add("upload"));
        onWorker(measurement, new ActionRunnable(controller.handler, true));
        assertEquals(List.of("upload"), ran);

        onWorker(measurement, new ActionRunnable(8, new C0.ContextProvider(measurement)));
        assertEquals((long) MeasurementFlags.batchLatency.get(null), uploadJobLatency());
    }

    @Test
    public void goingToTheBackgroundMarksTheSessionAndSchedulesTheUpload() throws Exception {
        AppMeasurementImpl measurement = start();
        MeasurementFlags.sgtmEnabled.value = true;
        measurement.utils.allowedPackages.add(app.getPackageName());
        onWorker(measurement, new ActionRunnable(6, new BackgroundEvent(measurement.sessionTracker, SystemClock.elapsedRealtime(), System.currentTimeMillis())));

        assertTrue(measurement.preferences.getPrefs().getBoolean("app_backgrounded", false));
        assertTrue(measurement.sessionTracker.started);
        List<Runnable> queue = measurement.serviceConnector.queue;
        assertEquals(2, ((AppInfoTask) queue.get(queue.size() - 1)).kind);
        assertEquals(1000L, uploadJobLatency());

        // With collection off, the session timer is set and its handle cancelled; others wait the latency.
        measurement.utils.allowedPackages.clear();
        onWorker(measurement, () -> measurement.eventProcessor.updateCollectionEnabled(true, false));
        onWorker(measurement, new ActionRunnable(6, new BackgroundEvent(measurement.sessionTracker, 5L, System.currentTimeMillis())));
        assertTrue(((app.notification.AlarmHandle) measurement.sessionTracker.alarmScheduler.handle).cancelled);
        assertEquals((long) MeasurementFlags.sgtmBatchLatency.get(null), uploadJobLatency());
    }

    @Test
    public void registerTriggerTakesThePendingTriggerUris() throws Exception {
        AppMeasurementImpl measurement = start();
        TriggerUri uri = new TriggerUri(3, 5L);
        onWorker(measurement, () -> measurement.eventProcessor.getPendingTriggerUris().add(uri));
        onWorker(measurement, new ActionRunnable(9, measurement));
        for (int i = 0; i < 500 && measurement.storageComponent.triggerUris.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of(uri), measurement.storageComponent.triggerUris);
    }

    @Test
    public void wakeLockIsForceReleasedOnTimeout() {
        r4.WakeLockHolder holder = new r4.WakeLockHolder(app, "upload");
        holder.acquire(1000L);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        ShadowLooper.idleMainLooper(1000L, TimeUnit.MILLISECONDS);
        assertFalse(holder.isHeld());
        assertFalse(wakeLock.isHeld());
        assertTrue(ShadowLog.getLogsForTag("WakeLock").stream().anyMatch(log -> log.msg.equals("upload ** IS FORCE-RELEASED ON TIMEOUT **")));
    }
}
