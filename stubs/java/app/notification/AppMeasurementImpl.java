/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The measurement instance holding its components. The session code names the same members
 * Q (preferences), R (logger), Y (events), q() (session tracker) and b() (enabled).
 */
public class AppMeasurementImpl {
    public final Context context;
    public final WorkerScheduler scheduler = new WorkerScheduler();
    public final ConfigReader config;
    public final DiagnosticsLogger logger;
    public final MeasurementUtils utils;
    public final MeasurementPreferences preferences;
    public final EventProcessor eventProcessor;
    public final SessionTracker sessionTracker;
    public final MeasurementPreferences Q;
    public final DiagnosticsLogger R;
    public final EventProcessor Y;
    public final AtomicInteger initializedComponentCount = new AtomicInteger();
    public final Object clock = new Object();
    public final long startTimeMillis = System.currentTimeMillis();
    public Object appIdSource;
    public int expectedComponentCount;
    public boolean started;
    public StartupComponent startupComponent;
    public AppIdentity appIdentity;
    public StorageComponent storageComponent;
    public ServiceConnector serviceConnector;
    public UploadJobScheduler uploadScheduler;

    public AppMeasurementImpl(Context context) {
        this.context = context;
        config = new ConfigReader(this);
        logger = new DiagnosticsLogger(this);
        logger.initialized = true;
        utils = new MeasurementUtils(this);
        preferences = new MeasurementPreferences(this);
        eventProcessor = new EventProcessor(this);
        sessionTracker = new SessionTracker(this);
        Q = preferences;
        R = logger;
        Y = eventProcessor;
        prefs = preferences;
        processor = eventProcessor;
        // The utils and the preferences are initialized by the start; registered components add theirs.
        expectedComponentCount = 2;
    }

    /**
     * Starts measurement for the app: a new instance whose start-up (MeasurementTask kind 0) runs
     * on its worker thread. googleAppId may be null, then the google_app_id string resource is used.
     */
    public static AppMeasurementImpl start(Context context, bootstrap.InitParams params, String googleAppId) {
        AppMeasurementImpl measurement = new AppMeasurementImpl(context.getApplicationContext());
        measurement.appIdSource = googleAppId;
        measurement.scheduler.post(new MeasurementTask(params, measurement));
        return measurement;
    }

    /** 0 when collection is enabled, 3 when it was turned off, 8 when analytics storage is denied. */
    public int getMeasurementState() {
        if (!isEnabled()) {
            return 3;
        }
        return preferences.sharedPreferences != null && !preferences.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE) ? 8 : 0;
    }

    public AppIdentity getAppIdentity() {
        return appIdentity;
    }

    public ServiceConnector getServiceConnector() {
        return serviceConnector;
    }

    public StorageComponent getDataStore() {
        return storageComponent;
    }

    public boolean canUpload() {
        return utils.hasPermission("android.permission.INTERNET") && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE");
    }

    public boolean isEnabled() {
        return preferences.sharedPreferences == null || preferences.sharedPreferences.getBoolean("measurement_enabled", true);
    }

    public boolean b() {
        return isEnabled();
    }

    public SessionTracker q() {
        return sessionTracker;
    }

    public static void ensureStarted(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureInitialized(Object component) {
        ensureStarted(component);
        if (component instanceof Component) {
            ((Component) component).checkInitialized();
        }
    }

    public static void ensureRegistered(Object component) {
        ensureStarted(component);
    }

    public static void ensureCreated(Object component) {
        ensureStarted(component);
    }

    /** The same components under the names the upload and background code reads. */
    public final MeasurementPreferences prefs;
    public final EventProcessor processor;
    public Object triggerStore = new Object();

    public ServiceConnector connector() {
        return serviceConnector;
    }

    public static void checkReady(Object component) {
        ensureStarted(component);
    }

    public static void checkInitialized(Object component) {
        ensureInitialized(component);
    }

    public static void checkActive(Object component) {
        ensureRegistered(component);
    }

    public static void checkPresent(Object component) {
        ensureCreated(component);
    }
}
