/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package listeners;

import core.EventCollector;
import core.EventTime;

/** A bandwidth estimate to hand to each analytics listener. */
public final class BandwidthEvent {
    public final EventTime eventTime;
    public final int totalLoadTimeMs;
    public final long totalBytesLoaded;
    public final long bitrateEstimate;

    public BandwidthEvent(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        this.eventTime = eventTime;
        this.totalLoadTimeMs = totalLoadTimeMs;
        this.totalBytesLoaded = totalBytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    public void invoke(EventCollector.Listener listener) {
        listener.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }
}
