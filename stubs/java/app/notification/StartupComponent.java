/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class StartupComponent extends Component {
    public StartupComponent(AppMeasurementImpl owner) {
        super(owner);
    }

    public void registerEarly() {
        initialized = true;
    }
}
