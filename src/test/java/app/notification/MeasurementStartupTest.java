/*
 * Starts the measurement code under Robolectric and checks what the start-up writes to its
 * preferences file and to its own fields. Each test first sets the manifest meta-data with
 * metaData and then calls start. start grants the install-time permissions, starts an
 * AppMeasurementImpl, and waits for an empty task posted to its scheduler, which acts as a barrier
 * behind the start-up work. Only after that are the preferences read back. The second test calls
 * start twice on the same application, so it sees what a restart with a different app id keeps and
 * what it removes.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** MeasurementTask kind 0: the measurement start-up, as the library starts it, read back from its preferences. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementStartupTest {
    /**
     * The Robolectric application, whose package manager and preference files are the ones the
     * start-up code reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the application's meta-data in the shadow package manager, so the start-up sees
     * this bundle as if the manifest declared it; it has to run before start.
     */
    private void metaData(Bundle metaData) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    }

    private static AppMeasurementImpl start(Context context, String appId) throws Exception {
        // Install-time permissions of the manifest.
        shadowOf((android.app.Application) context).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        AppMeasurementImpl measurement = AppMeasurementImpl.start(context, new bootstrap.InitParams(), appId);
        // The empty task is posted behind the start-up work, so its future completing means that
        // work has had its turn; after 10 seconds get throws TimeoutException and the test fails.
        measurement.scheduler.post(() -> { }).get(10, TimeUnit.SECONDS);
        return measurement;
    }

    /**
     * The file the measurement code keeps its state in, opened in private mode 0.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
    }

    @Test
    public void startUpAppliesTheManifestConsentDefaultsAndStartsCollection() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putBoolean("google_analytics_default_allow_ad_storage", true);
        metaData.putBoolean("google_analytics_default_allow_analytics_storage", false);
        metaData.putBoolean("google_analytics_default_allow_ad_user_data", false);
        metaData(metaData);
        // The app's default preference file, named after the package plus "_preferences", is where
        // the TCF string is placed for the start-up to copy into stored_tcf_param.
        SharedPreferences defaults = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        defaults.edit().putString("IABTCF_TCString", "CP1").commit();

        AppMeasurementImpl measurement = start(context, "1:42:android:abc");

        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("has_been_opened", false));
        // The fallback of 100 differs from the expected -10, so the assertion fails if the key was
        // never written.
        assertEquals(-10, prefs.getInt("consent_source", 100));
        assertEquals("G1GD-", prefs.getString("consent_settings", null));
        assertEquals("-10;DENIED", prefs.getString("dma_consent_settings", null));
        assertEquals("CP1", prefs.getString("stored_tcf_param", null));
        // first_open_time must be the very start time the instance recorded, not just any recent
        // time.
        assertEquals(measurement.startTimeMillis, prefs.getLong("first_open_time", 0L));
        assertEquals("1:42:android:abc", prefs.getString("gmp_app_id", null));
        // The fallback is true, so only an explicit false written at start-up passes.
        assertFalse(prefs.getBoolean("deferred_analytics_collection", true));
        assertTrue(prefs.getBoolean("startup_completed", false));
        assertTrue(measurement.started && measurement.eventProcessor.collecting);
        // Every expected component must have reported itself initialized by the time the scheduler
        // barrier completes.
        assertEquals(measurement.expectedComponentCount, measurement.initializedComponentCount.get());
        assertEquals("manual_install", measurement.getAppIdentity().installerPackageName);
        // Uploads run as jobs: the first is scheduled after the upload delay.
        android.app.job.JobInfo job = context.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().get(0);
        // The flag is read with a null argument, and the pending job's minimum latency must match
        // that value exactly.
        assertEquals((long) MeasurementFlags.uploadJobDelay.get(null), job.getMinLatencyMillis());
        // Without analytics-storage consent no instance id is kept.
        assertNull(measurement.eventProcessor.appInstanceId.get());

        // The TCF listener reads the consent platform's string again when it changes.
        defaults.edit().putString("IABTCF_TCString", "CP2").commit();
        // Idling the main looper delivers the preference-change callback; the scheduler barrier
        // then waits for whatever work that callback queued.
        shadowOf(Looper.getMainLooper()).idle();
        measurement.scheduler.post(() -> { }).get(10, TimeUnit.SECONDS);
        assertEquals("CP2", prefs.getString("stored_tcf_param", null));
    }

    @Test
    public void aNewAppIdWipesThePreferencesButTheCollectionSetting() throws Exception {
        // An empty bundle means no consent defaults come from the manifest in this test.
        metaData(new Bundle());
        start(context, "1:42:android:abc");
        // These values stand for state left by the first run: one that a change of app id must
        // keep, and one it must drop.
        prefs().edit().putBoolean("measurement_enabled", false).putString("app_instance_id", "instance-1").commit();

        // Same application and preference file, but a different app id, which triggers the wipe.
        AppMeasurementImpl restarted = start(context, "1:42:android:def");

        SharedPreferences prefs = prefs();
        assertEquals("1:42:android:def", prefs.getString("gmp_app_id", null));
        // The fallback is true, so false here shows the collection setting survived the wipe.
        assertFalse(prefs.getBoolean("measurement_enabled", true));
        assertFalse(prefs.contains("app_instance_id"));
        assertFalse(prefs.contains("has_been_opened"));
        // first_open_time is written again with the restart's own start time, not the first run's.
        assertEquals(restarted.startTimeMillis, prefs.getLong("first_open_time", 0L));
        // Collection stays off and the deferred flag records it.
        assertFalse(restarted.eventProcessor.collecting);
        assertTrue(prefs.getBoolean("deferred_analytics_collection", false));
    }
}
