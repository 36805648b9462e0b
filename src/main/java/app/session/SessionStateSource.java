/*
 * Event source that exposes the session start time along with subscribe, unsubscribe and a check
 * for whether any handler is subscribed.
 */
package app.session;

import com.onesignal.common.events.IEventNotifier;

public interface SessionStateSource extends IEventNotifier {
    long getStartTime();

    @Override // com.onesignal.common.events.IEventNotifier
    boolean getHasSubscribers();

    @Override // com.onesignal.common.events.IEventNotifier
    void subscribe(Object handler);

    @Override // com.onesignal.common.events.IEventNotifier
    void unsubscribe(Object handler);
}
