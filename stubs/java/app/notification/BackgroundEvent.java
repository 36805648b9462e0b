/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** The app going to the background: the session owner, the elapsed start time and the wall time. */
public class BackgroundEvent {
    public final Holder holder;
    public final long startTime;
    public final Long timestamp;

    public BackgroundEvent(Object session, long startTime, Long timestamp) {
        this.holder = new Holder(session);
        this.startTime = startTime;
        this.timestamp = timestamp;
    }

    public static final class Holder {
        public final Object session;

        public Holder(Object session) {
            this.session = session;
        }
    }
}
