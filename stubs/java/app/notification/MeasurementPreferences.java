/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import persistence.LongPreference;
import settings.StringPreference;

/** The measurement preferences file. */
public class MeasurementPreferences extends Component {
    public boolean hasBeenOpened;
    public SharedPreferences sharedPreferences;
    public health.HealthMonitor healthMonitor;
    public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time");
    public final LongPreference sessionId = new LongPreference(this, "session_id");
    public final LongPreference lastActivity = new LongPreference(this, "last_pause_time");
    public final StringPreference appInstanceId = new StringPreference(this, "app_instance_id");
    public final StringPreference featureRollouts = new StringPreference(this, "feature_rollouts");
    public final StringPreference cachedPayload = new StringPreference(this, "cached_payload");
    public final BundlePreference defaultEventParams = new BundlePreference();
    public final BooleanPreference startupCompleted = new BooleanPreference();
    private final SparseArray<Long> triggerUriTimestamps = new SparseArray<>();

    public MeasurementPreferences(AppMeasurementImpl owner) {
        super(owner);
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    public SharedPreferences getDefaultPrefs() {
        return ((AppMeasurementImpl) owner).context.getSharedPreferences(((AppMeasurementImpl) owner).context.getPackageName() + "_preferences", 0);
    }

    public ConsentSettings getConsentSettings() {
        return ConsentSettings.parse(getPrefs().getString("consent_settings", "G1"), getPrefs().getInt("consent_source", 100));
    }

    public void setDeferredAnalyticsCollection(boolean deferred) {
        getPrefs().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    /** A session expires 30 minutes after the last activity. */
    public boolean isSessionExpired(long now) {
        return now - lastActivity.get() > 1800000L;
    }

    public SparseArray getTriggerUriTimestamps() {
        return triggerUriTimestamps;
    }

    public final class BundlePreference {
        public Bundle read() {
            return new Bundle();
        }
    }

    public final class BooleanPreference {
        public void setValue(boolean value) {
            getPrefs().edit().putBoolean("startup_completed", value).apply();
        }
    }

    public final java.util.concurrent.atomic.AtomicBoolean backgroundFlag = new java.util.concurrent.atomic.AtomicBoolean();
}
