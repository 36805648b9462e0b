package events;

import java.util.Hashtable;

/** Receives SDK events, such as the library properties sent on init, for a host bridge. */
public interface EventDispatcher {
    void dispatch(Hashtable data, String event);
}
