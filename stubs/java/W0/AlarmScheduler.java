/* Stand-in for the session timer of the measurement library (not served): only the members its copied code calls. */
package W0;

import app.notification.AlarmHandle;

public class AlarmScheduler {
    public Object handle;
    public long startElapsed = -1L;

    /** Schedules the session timer from the given start time; its handle cancels it. */
    public void schedule(long startElapsed, boolean fromUser, boolean immediate) {
        this.startElapsed = startElapsed;
        handle = new AlarmHandle();
    }
}
