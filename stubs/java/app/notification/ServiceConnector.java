/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/** The client connection to the measurement service; calls wait in a queue until it binds. */
public class ServiceConnector extends Component {
    public static final String SERVICE_CLASS = "com.google.android.gms.measurement.AppMeasurementService";
    public MeasurementService service;
    public ScheduledExecutorService reconnectExecutor;
    public final ServiceConnectionHandler connectionHandler = new ServiceConnectionHandler(this);
    public final List<Runnable> queue = new ArrayList<>();
    public volatile int connectAttempts;
    public int completedCalls;
    public Bundle defaultParams;

    public ServiceConnector(AppMeasurementImpl owner) {
        super(owner);
    }

    /** Registers and is ready to connect. */
    @Override
    public void register() {
        super.register();
        ((AppMeasurementImpl) owner).initializedComponentCount.incrementAndGet();
        initialized = true;
    }

    /** Binds the measurement service; the connection handler hears the result. */
    public void bindService(ComponentName component) {
        Context context = ((AppMeasurementImpl) owner).context;
        context.bindService(new Intent().setComponent(component), connectionHandler, Context.BIND_AUTO_CREATE);
        connectAttempts++;
    }

    public void resetService() {
        service = null;
        queue.clear();
    }

    /** Drops the binding and binds again. */
    public void reconnectService() {
        if (service != null) {
            ((AppMeasurementImpl) owner).context.unbindService(connectionHandler);
            service = null;
        }
        retryConnection();
    }

    /** Binds again while no service is bound. */
    public void retryConnection() {
        if (service == null) {
            bindService(new ComponentName(((AppMeasurementImpl) owner).context, SERVICE_CLASS));
        }
    }

    /** Asks the service for the app instance id; the answer is the processor's id once bound. */
    public void requestData(AtomicReference<?> result) {
        EventProcessor processor = ((AppMeasurementImpl) owner).eventProcessor;
        runOnService(() -> ((AtomicReference<Object>) result).set(processor.appInstanceId.get()));
    }

    public void sendDefaultParams(Bundle params) {
        runOnService(() -> defaultParams = params);
    }

    public boolean isConnectedRemotely() {
        return service != null;
    }

    public boolean isServiceEnabled() {
        return MeasurementUtils.isServiceEnabled(((AppMeasurementImpl) owner).context);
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

    /** The service is bound: the queued calls run. */
    public void onServiceConnected(MeasurementService boundService) {
        service = boundService;
        List<Runnable> calls = new ArrayList<>(queue);
        queue.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }

    public void onServiceCallCompleted() {
        completedCalls++;
    }

    public void onServiceDisconnected(ComponentName name) {
        service = null;
        DiagnosticsLogger logger = ((AppMeasurementImpl) owner).logger;
        logger.verbose.logValue(name, "Service disconnected");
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
