/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class SessionTracker extends Component {
    public final WorkerScheduler sessionHandler;

    public SessionTracker(AppMeasurementImpl owner) {
        super(owner);
        sessionHandler = owner.scheduler;
    }

    public boolean started;
    public W0.AlarmScheduler alarmScheduler = new W0.AlarmScheduler();
}
