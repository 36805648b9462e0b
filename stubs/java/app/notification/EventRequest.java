/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.concurrent.Callable;

/** A request to the service side for one app. */
public class EventRequest {
    public final Source source;
    public final String appId;

    public EventRequest(String appId, Source source) {
        this.appId = appId;
        this.source = source;
    }

    public interface Source {
        Object fetch();
    }
}
