/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** A measurement component: its owning instance and its init state. */
public class Component {
    public Object owner;
    public boolean initialized;

    public Component(AppMeasurementImpl owner) {
        this.owner = owner;
    }

    /** The owner's worker thread check. */
    public void checkOnWorkerThread() {
        ((AppMeasurementImpl) owner).scheduler.checkOnWorkerThread();
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void register() {
        ((AppMeasurementImpl) owner).expectedComponentCount++;
    }

    /** The worker check under the name the upload and background code uses. */
    public void ensureInitialized() {
        checkOnWorkerThread();
    }

    public void verifyState() {
        checkInitialized();
    }
}
