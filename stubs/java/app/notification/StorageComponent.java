/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Local storage of logged events, user properties and trigger URIs until they are uploaded. */
public class StorageComponent extends Component {
    public final List<Event> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<TriggerUri> triggerUris = new ArrayList<>();

    public StorageComponent(AppMeasurementImpl owner) {
        super(owner);
    }

    /** Registers and opens the store. */
    @Override
    public void register() {
        super.register();
        ((AppMeasurementImpl) owner).initializedComponentCount.incrementAndGet();
        initialized = true;
    }

    public synchronized void addEvent(String origin, String name, Bundle params, long timestamp) {
        events.add(new Event(origin, name, params == null ? new Bundle() : new Bundle(params), timestamp));
    }

    public synchronized void reset() {
        events.clear();
        userProperties.clear();
        triggerUris.clear();
    }

    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;
        public final long timestamp;

        Event(String origin, String name, Bundle params, long timestamp) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.timestamp = timestamp;
        }
    }
}
