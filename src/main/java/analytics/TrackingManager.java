/*
 * Keeps every event passed to track in a process-wide list and logs it with its language and app
 * name. The copy-on-write list lets one thread read it while another adds to it.
 */
package analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.zoho.livechat.android.utils.LiveChatUtil;

import scoping.ScopeHandle;
import tracking.TrackingEvent;

/** Records visitor tracking events. */
public final class TrackingManager {
    public static final ScopeHandle scope = new ScopeHandle();
    /** Events tracked in this process, oldest first. */
    public static final List<TrackingEvent> events = new CopyOnWriteArrayList<>();

    private TrackingManager() {
    }

    /**
     * Each call appends, so an event tracked twice is listed twice. Nothing here trims the list.
     */
    public static void track(TrackingEvent event, String language, Object appName) {
        events.add(event);
        LiveChatUtil.log("Tracking | " + event + " | " + language + " | " + appName);
    }
}
