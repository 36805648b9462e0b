/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

/** Front-end event and consent processor. */
public class EventProcessor extends Component {
    public SharedPreferences.OnSharedPreferenceChangeListener tcfPreferenceListener;
    public DelayedTask tcfTask;
    public DelayedTask triggerFetchTask;
    public final ScheduledState pendingState;
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    public interception.EventInterceptor eventInterceptor;
    public ConsentSettings consent;
    public DmaConsent dmaConsent;
    public Boolean collectionEnabled;
    public boolean collecting;
    private final Collection<TriggerUri> pendingTriggerUris = new ArrayList<>();
    public final Collection<TriggerUri> processedTriggerUris = new ArrayList<>();

    public EventProcessor(AppMeasurementImpl owner) {
        super(owner);
        initialized = true;
        pendingState = new ScheduledState(owner);
    }

    public void setConsent(ConsentSettings settings, boolean store) {
        consent = settings;
    }

    public void applyConsent(ConsentSettings settings) {
        consent = settings;
    }

    public void setDmaConsent(DmaConsent value, boolean store) {
        dmaConsent = value;
    }

    public void processTcfData() {
    }

    public void startCollection() {
        collecting = true;
    }

    public void updateCollectionEnabled(boolean fromUser, Boolean enabled) {
        collectionEnabled = enabled;
    }

    public Collection<TriggerUri> getPendingTriggerUris() {
        return pendingTriggerUris;
    }

    /** Moves the pending trigger URIs to the processed list. */
    public void processTriggerUris() {
        processedTriggerUris.addAll(pendingTriggerUris);
        pendingTriggerUris.clear();
    }
}
