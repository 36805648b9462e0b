/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import persistence.LongPreference;
import settings.StringPreference;

/**
 * The measurement preferences file. The session code names its members A (isSessionExpired),
 * X (session start pending), b0 (last activity), c0 (session id) and h0 (referrer).
 */
public class MeasurementPreferences extends Component {
    /** A session ends after 30 minutes without activity. */
    public static final long SESSION_TIMEOUT_MILLIS = 1800000L;
    public boolean hasBeenOpened;
    public SharedPreferences sharedPreferences;
    public health.HealthMonitor healthMonitor;
    public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time");
    public final LongPreference sessionId = new LongPreference(this, "session_id");
    public final LongPreference lastActivity = new LongPreference(this, "last_activity_time");
    public final StringPreference appInstanceId = new StringPreference(this, "app_instance_id");
    public final StringPreference featureRollouts = new StringPreference(this, "feature_rollouts");
    public final StringPreference cachedPayload = new StringPreference(this, "cached_payload");
    public final StringPreference referrer = new StringPreference(this, "install_referrer");
    public final BundlePreference defaultEventParams = new BundlePreference("default_event_parameters");
    public final BooleanPreference startupCompleted = new BooleanPreference("startup_completed");
    public final BooleanPreference sessionStartPending = new BooleanPreference("session_start_pending");
    public final BooleanPreference X = sessionStartPending;
    public final LongPreference b0 = lastActivity;
    public final LongPreference c0 = sessionId;
    public final StringPreference h0 = referrer;
    private final SparseArray<Long> triggerUriTimestamps = new SparseArray<>();

    public MeasurementPreferences(AppMeasurementImpl owner) {
        super(owner);
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    /** The app's default preferences, where consent management platforms write the IAB TCF keys. */
    public SharedPreferences getDefaultPrefs() {
        android.content.Context context = ((AppMeasurementImpl) owner).context;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    public ConsentSettings getConsentSettings() {
        return ConsentSettings.parse(getPrefs().getString("consent_settings", "G1"), getPrefs().getInt("consent_source", 100));
    }

    public void setDeferredAnalyticsCollection(boolean deferred) {
        getPrefs().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    public boolean isSessionExpired(long now) {
        return now - lastActivity.get() > SESSION_TIMEOUT_MILLIS;
    }

    public boolean A(long now) {
        return isSessionExpired(now);
    }

    /** The newest trigger URI time seen per source. */
    public SparseArray getTriggerUriTimestamps() {
        return triggerUriTimestamps;
    }

    /** A bundle of string values kept as JSON. */
    public final class BundlePreference {
        private final String key;

        BundlePreference(String key) {
            this.key = key;
        }

        public Bundle read() {
            Bundle bundle = new Bundle();
            String json = getPrefs().getString(key, null);
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String name = keys.next();
                        bundle.putString(name, object.getString(name));
                    }
                } catch (JSONException e) {
                    ((AppMeasurementImpl) owner).logger.error.logValue(e, "Error loading default event parameters");
                }
            }
            return bundle;
        }
    }

    public final class BooleanPreference {
        private final String key;

        BooleanPreference(String key) {
            this.key = key;
        }

        public boolean a() {
            return getPrefs().getBoolean(key, false);
        }

        public void setValue(boolean value) {
            getPrefs().edit().putBoolean(key, value).apply();
        }

        public void b(boolean value) {
            setValue(value);
        }

        public void set(boolean value) {
            setValue(value);
        }
    }

    public final BooleanPreference backgroundFlag = new BooleanPreference("app_backgrounded");
}
