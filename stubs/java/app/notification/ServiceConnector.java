/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.ComponentName;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/** The client connection to the measurement service; calls wait in a queue until it binds. */
public class ServiceConnector extends Component {
    public MeasurementService service;
    public ScheduledExecutorService reconnectExecutor;
    public final List<Runnable> queue = new ArrayList<>();
    public int connectAttempts;

    public ServiceConnector(AppMeasurementImpl owner) {
        super(owner);
        initialized = true;
    }

    public void resetService() {
        service = null;
        queue.clear();
    }

    public void reconnectService() {
        connectAttempts++;
    }

    public void retryConnection() {
        connectAttempts++;
    }

    public void requestData(AtomicReference<?> result) {
    }

    public void sendDefaultParams(Bundle params) {
    }

    public boolean isConnectedRemotely() {
        return service != null;
    }

    public boolean isServiceEnabled() {
        return true;
    }

    public AppInfo buildAppInfo(boolean withDetails) {
        AppIdentity identity = ((AppMeasurementImpl) owner).getAppIdentity();
        return new AppInfo(identity == null ? null : identity.getGoogleAppId());
    }

    /** Runs the call now when bound, or queues it for the binding. */
    public void runOnService(Runnable call) {
        if (service != null) {
            call.run();
        } else {
            queue.add(call);
        }
    }

    public void onServiceCallCompleted() {
    }

    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public boolean isReady() {
        return isConnectedRemotely();
    }

    public AppInfo request(boolean withDetails) {
        return buildAppInfo(withDetails);
    }

    public void enqueue(Runnable call) {
        runOnService(call);
    }
}
