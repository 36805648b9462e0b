/*
 * Drives a started measurement instance through its worker scheduler: session start and session-id
 * lookup, turning collection off, the client-side error event, DMA consent, the single event
 * interceptor, trigger URIs and the tracked id. start grants the network permissions, starts the
 * instance and waits for one empty task, so start-up work queued on the worker is done before any
 * test. Each MeasurementTask goes through onWorker, which awaits its future, so state read
 * afterwards reflects the finished task, and a task that throws surfaces as an ExecutionException.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** MeasurementTask kinds 2 to 7 and NotificationCallbackHolder's error event and session start, on a started measurement. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementClientTest {
    private AppMeasurementImpl measurement;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        measurement = AppMeasurementImpl.start(RuntimeEnvironment.getApplication(), new bootstrap.InitParams(), "1:42:android:abc");
        onWorker(() -> { });
    }

    private void onWorker(Runnable task) throws Exception {
        // Waits up to ten seconds; an exception thrown on the worker comes back wrapped in
        // ExecutionException, which the interceptor test relies on.
        measurement.scheduler.post(task).get(10, TimeUnit.SECONDS);
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (StorageComponent.Event event : measurement.storageComponent.events) {
            names.add(event.name);
        }
        return names;
    }

    private Bundle sessionId() throws Exception {
        // A one-element array lets the lambda hand the bundle back; it starts as an empty Bundle,
        // so a null result means the receiver was given null.
        Bundle[] answer = {new Bundle()};
        onWorker(new MeasurementTask(measurement.eventProcessor, (com.google.android.gms.internal.measurement.BundleReceiver) bundle -> answer[0] = bundle));
        return answer[0];
    }

    @Test
    public void activityAfterTheTimeoutStartsASessionWhoseIdTheApiReturns() throws Exception {
        // A minute beyond the session timeout, so activity at this time must start a new session.
        long later = System.currentTimeMillis() + MeasurementPreferences.SESSION_TIMEOUT_MILLIS + 60000L;
        measurement.preferences.referrer.set("utm_source=chat");
        NotificationCallbackHolder sessionHandler = measurement.sessionTracker.sessionHandler;
        onWorker(() -> sessionHandler.onAppActivity(later));

        StorageComponent.Event start = measurement.storageComponent.events.get(eventNames().lastIndexOf("_s"));
        // The session id is the activity time in seconds, for example 1700000060000 ms gives
        // 1700000060; it is used for the _s parameter, the _sid user property and the id returned
        // through the receiver.
        assertEquals(later / 1000L, start.params.getLong("_sid"));
        assertEquals(later / 1000L, measurement.storageComponent.userProperties.get("_sid"));
        assertEquals("_ssr", eventNames().get(eventNames().size() - 1));
        assertEquals(later / 1000L, sessionId().getLong("r"));

        // Kind 3 turns collection off: the stored setting holds it and no more events are kept.
        onWorker(new MeasurementTask(measurement.eventProcessor, Boolean.FALSE));
        assertFalse(measurement.isEnabled());
        int before = measurement.storageComponent.events.size();
        // Starting another session a second later stores no events while collection is off.
        onWorker(() -> sessionHandler.startSession(later + 1000L));
        assertEquals(before, measurement.storageComponent.events.size());

        // Without analytics-storage consent no session id is given.
        measurement.preferences.getPrefs().edit().putString("consent_settings", "G1GD").commit();
        assertNull(sessionId());
    }

    @Test
    public void errorEventIsLoggedOnlyForTheClientSide() {
        // Built on the same event processor, so an error it logs lands among this instance's
        // stored events.
        NotificationCallbackHolder errors = new NotificationCallbackHolder(measurement.eventProcessor);
        Bundle params = new Bundle();
        params.putInt("_err", 13);
        // A null origin is the client-side call; the event is stored with origin auto.
        errors.logEvent(null, "_err", params);
        StorageComponent.Event event = measurement.storageComponent.events.get(measurement.storageComponent.events.size() - 1);
        assertEquals("_err", event.name);
        assertEquals("auto", event.origin);
        assertEquals(13, event.params.getInt("_err"));
        try {
            // Any explicit origin is refused with IllegalStateException.
            errors.logEvent("app", "_err", params);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Unexpected call on client side", expected.getMessage());
        }
    }

    @Test
    public void dmaConsentIsStoredOnlyFromAPrecedingSourceAndSentToTheService() throws Exception {
        // Denied consent from source 20 is stored as 20;DENIED, and an app-info task is queued on
        // the service connector.
        onWorker(new MeasurementTask(measurement.eventProcessor, new DmaConsent(Boolean.FALSE, 20, null, null)));
        assertEquals("20;DENIED", measurement.preferences.getPrefs().getString("dma_consent_settings", null));
        List<Runnable> queue = measurement.serviceConnector.queue;
        assertTrue(queue.get(queue.size() - 1) instanceof AppInfoTask);

        int queued = queue.size();
        // Consent from source 40 does not replace that from source 20: the stored value stays the
        // same and nothing more is queued.
        onWorker(new MeasurementTask(measurement.eventProcessor, new DmaConsent(Boolean.TRUE, 40, null, null)));
        assertEquals("20;DENIED", measurement.preferences.getPrefs().getString("dma_consent_settings", null));
        assertEquals(queued, queue.size());
    }

    @Test
    public void onlyOneEventInterceptorCanBeSet() throws Exception {
        AppMeasurementDynamiteService api = new AppMeasurementDynamiteService();
        // Hands the service object this test's measurement instance, so its tasks reach this event
        // processor.
        api.M = measurement;
        interception.EventInterceptor first = new interception.EventInterceptor() { };
        onWorker(new MeasurementTask(api, first));
        // Setting the same interceptor a second time is accepted.
        onWorker(new MeasurementTask(api, first));
        assertSame(first, measurement.eventProcessor.eventInterceptor);
        try {
            // A different interceptor fails on the worker, and its message is checked as the cause
            // of the ExecutionException.
            onWorker(new MeasurementTask(api, new interception.EventInterceptor() { }));
            fail();
        } catch (ExecutionException e) {
            assertEquals("EventInterceptor already set.", e.getCause().getMessage());
        }
        assertSame(first, measurement.eventProcessor.eventInterceptor);
    }

    @Test
    public void onlyTriggerUrisNewerThanTheirSourcesLastAreTaken() throws Exception {
        SparseArray<Long> newest = measurement.preferences.getTriggerUriTimestamps();
        // Source 1 last took a URI at 100.
        newest.put(1, 100L);
        TriggerUri newer = new TriggerUri(1, 150L);
        TriggerUri otherSource = new TriggerUri(2, 10L);
        // The entry at 50 is older than 100 and is dropped. 150 is newer for source 1, and source
        // 2 had no entry, so both are kept in order and become their sources' newest.
        onWorker(new MeasurementTask(6, List.of(new TriggerUri(1, 50L), newer, otherSource), measurement.eventProcessor));

        assertEquals(List.of(newer, otherSource), measurement.storageComponent.triggerUris);
        assertEquals(150L, (long) newest.get(1));
        assertEquals(10L, (long) newest.get(2));
    }

    @Test
    public void changingTheTrackedIdRefreshesTheIdentity() throws Exception {
        AppIdentity identity = measurement.getAppIdentity();
        onWorker(new MeasurementTask(7, "visitor-1", measurement.eventProcessor));
        onWorker(new MeasurementTask(7, "visitor-1", measurement.eventProcessor));
        // Repeating the same id leaves the identity timestamp at 0; only the change to visitor-2
        // updates the id and sets a timestamp.
        assertEquals(0L, identity.identityTimestamp);
        onWorker(new MeasurementTask(7, "visitor-2", measurement.eventProcessor));
        assertEquals("visitor-2", identity.trackedId);
        assertTrue(identity.identityTimestamp > 0L);
    }
}
