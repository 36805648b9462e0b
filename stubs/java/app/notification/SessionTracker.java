/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/**
 * The session component. Its session handler (a NotificationCallbackHolder of kind 2) starts
 * sessions; the session code names its checks p() (worker) and u() (initialized).
 */
public class SessionTracker extends Component {
    public final NotificationCallbackHolder sessionHandler;

    public SessionTracker(AppMeasurementImpl owner) {
        super(owner);
        initialized = true;
        sessionHandler = new NotificationCallbackHolder(this);
    }

    public void p() {
        checkOnWorkerThread();
    }

    public void u() {
        checkInitialized();
    }

    /** Ends the expired session: no session id until the next one starts. */
    public void v() {
        ((AppMeasurementImpl) owner).preferences.sessionId.set(0L);
    }

    public boolean started;
    public W0.AlarmScheduler alarmScheduler = new W0.AlarmScheduler();
}
