/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Front-end event and consent processor. The error and session code name its event logging
 * v (log an event with its flags), y (log an event) and B (set a user property).
 */
public class EventProcessor extends Component {
    public SharedPreferences.OnSharedPreferenceChangeListener tcfPreferenceListener;
    public DelayedTask tcfTask;
    public DelayedTask triggerFetchTask;
    public final ScheduledState pendingState;
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    public interception.EventInterceptor eventInterceptor;
    public ConsentSettings consent;
    public DmaConsent dmaConsent;
    public boolean collecting;
    private final Collection<TriggerUri> pendingTriggerUris = new ArrayList<>();

    public EventProcessor(AppMeasurementImpl owner) {
        super(owner);
        initialized = true;
        pendingState = new ScheduledState(owner);
    }

    private MeasurementPreferences preferences() {
        return ((AppMeasurementImpl) owner).preferences;
    }

    /** Takes the consent; a stored one is written with its source. */
    public void setConsent(ConsentSettings settings, boolean store) {
        consent = settings;
        if (store) {
            preferences().getPrefs().edit().putString("consent_settings", settings.serialize()).putInt("consent_source", settings.source).apply();
        }
    }

    public void applyConsent(ConsentSettings settings) {
        consent = settings;
    }

    public void setDmaConsent(DmaConsent value, boolean store) {
        dmaConsent = value;
        if (store) {
            preferences().getPrefs().edit().putString("dma_consent_settings", value.serialized).apply();
        }
    }

    /** Keeps the TC string that a consent platform left in the default preferences. */
    public void processTcfData() {
        String tcString = preferences().getDefaultPrefs().getString("IABTCF_TCString", null);
        preferences().getPrefs().edit().putString("stored_tcf_param", tcString).apply();
    }

    public void startCollection() {
        collecting = true;
    }

    /** Stores the collection setting; collection follows it. */
    public void updateCollectionEnabled(boolean fromUser, Boolean enabled) {
        SharedPreferences.Editor editor = preferences().getPrefs().edit();
        if (enabled == null) {
            editor.remove("measurement_enabled");
        } else {
            editor.putBoolean("measurement_enabled", enabled);
        }
        editor.apply();
        collecting = ((AppMeasurementImpl) owner).isEnabled();
    }

    public Collection<TriggerUri> getPendingTriggerUris() {
        return pendingTriggerUris;
    }

    /** Takes the pending trigger URIs: each source's newest time is kept and they go to storage. */
    public void processTriggerUris() {
        android.util.SparseArray<Long> timestamps = preferences().getTriggerUriTimestamps();
        for (TriggerUri uri : pendingTriggerUris) {
            Long newest = timestamps.get(uri.source);
            if (newest == null || newest < uri.timestamp) {
                timestamps.put(uri.source, uri.timestamp);
            }
            ((AppMeasurementImpl) owner).storageComponent.triggerUris.add(uri);
        }
        pendingTriggerUris.clear();
    }

    /** Logs an event while collection is enabled. */
    public void v(String origin, String name, Bundle params, boolean interceptable, boolean allowed, long timestamp) {
        if (((AppMeasurementImpl) owner).isEnabled()) {
            ((AppMeasurementImpl) owner).storageComponent.addEvent(origin, name, params, timestamp);
        }
    }

    public void y(long timestamp, Bundle params, String origin, String name) {
        v(origin, name, params, true, true, timestamp);
    }

    public void B(long timestamp, Object value, String origin, String name) {
        if (((AppMeasurementImpl) owner).isEnabled()) {
            ((AppMeasurementImpl) owner).storageComponent.userProperties.put(name, value);
        }
    }
}
