/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package common;

import android.os.Handler;

import core.EventCollector;

/** A bandwidth meter's listener entry: each sample reaches the collector on the entry's handler. */
public final class EventOwner {
    public final Handler handler;
    public final EventCollector collector;

    public EventOwner(Handler handler, EventCollector collector) {
        this.handler = handler;
        this.collector = collector;
    }

    public void bandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        handler.post(new DelayedDispatch(this, elapsedMs, bytesTransferred, bitrateEstimate));
    }
}
