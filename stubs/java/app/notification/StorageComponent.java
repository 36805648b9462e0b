/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Local event storage. */
public class StorageComponent extends Component {
    public final java.util.List<Object> rows = new java.util.ArrayList<>();

    public StorageComponent(AppMeasurementImpl owner) {
        super(owner);
    }

    public void reset() {
        rows.clear();
    }
}
