/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import listeners.BandwidthEvent;
import period.PeriodId;

/** Collects player events and hands each, with its event time, to the analytics listeners. */
public class EventCollector {
    public final MediaPeriodQueueTracker periodQueue = new MediaPeriodQueueTracker();
    public final List<Listener> listeners = new ArrayList<>();

    public EventTime createEventTime(PeriodId periodId) {
        return new EventTime(SystemClock.elapsedRealtime(), periodId);
    }

    public void sendEvent(EventTime eventTime, int eventId, BandwidthEvent event) {
        for (Listener listener : listeners) {
            event.invoke(listener);
        }
    }

    public interface Listener {
        void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);
    }
}
