/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The service-side upload controller. */
public class UploadController {
    public final WorkerScheduler scheduler;
    public final Map<String, AppInfo> apps = new HashMap<>();
    public final List<EventRequest> handled = new ArrayList<>();
    public final List<EventRequest> missing = new ArrayList<>();
    public List<Runnable> pendingTasks;

    /** A controller on a worker of its own. */
    public UploadController() {
        scheduler = new WorkerScheduler();
    }

    /**
     * The controller of a measurement instance: it shares that instance's worker, where its one-time
     * initialisation (ActionRunnable kind 7) is queued.
     */
    public UploadController(AppMeasurementImpl app) {
        this.app = app;
        scheduler = app.scheduler;
        uploadScheduler = app.uploadScheduler;
        scheduler.post(new ui.pager.ActionRunnable(this, (P0.ComponentFactory) null));
    }

    /** A controller of a measurement instance must have run its one-time initialisation. */
    public void verifyInitialized() {
        if (app != null && !initialized.get()) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public WorkerScheduler getScheduler() {
        return scheduler;
    }

    public AppInfo findAppInfo(String appId) {
        return apps.get(appId);
    }

    public void handlePayload(EventRequest request, AppInfo info) {
        handled.add(request);
    }

    public void handleMissingPayload(EventRequest request, AppInfo info) {
        missing.add(request);
    }

    /** Runs and clears the queued tasks in order. */
    public void runPendingTasks() {
        List<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** The measurement instance and the upload components that the one-time initialisation builds. */
    public AppMeasurementImpl app;
    public final java.util.concurrent.atomic.AtomicBoolean initialized = new java.util.concurrent.atomic.AtomicBoolean();
    public UploadJobScheduler uploadScheduler;
    public WakeupHelper wakeupHelper;
    public StorageHelper storage;
    public ConnectionHelper connection;
    public ReceiverRegistrar receiver;
    public StatusReporter status;
    public ScheduleHelper schedule;
    public UploadHandler handler;
    public int expectedComponents;
    public int initializedComponents;
    public boolean finished;

    public WorkerScheduler getServiceHandler() {
        return scheduler;
    }

    public ConfigReader getConfig() {
        return app.config;
    }

    public DiagnosticsLogger getLogger() {
        return app.logger;
    }

    public Object getClock() {
        return app.clock;
    }

    public void finish() {
        finished = true;
    }

    public static void checkStorage(StorageHelper storage) {
        if (storage == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }
}
