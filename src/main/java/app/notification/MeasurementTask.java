/*
 * Packs a job number and two untyped references into a Runnable, and when run it switches on that
 * number, casts the references and does one unit of work. Kind 0 builds the analytics components
 * in a fixed order, applies stored and manifest consent and prepares uploads. Other low kinds
 * update consent, session, screen and service connection state on the analytics worker thread.
 * Kinds 13 to 19 pass task results to continuations and listeners, and 20 to 24 drive background
 * work execution. The default kind registers a chat device over HTTP, then posts kind 25 to a
 * handler to finish setup.
 */
package app.notification;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.Worker;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.internal.measurement.TriggerUriFlags;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzjc;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each instance is immutable: the constructors only assign kind, target and payload. run relies on
 * each kind being paired with the runtime types stored in the two fields, so a constructor called
 * with mismatched arguments only fails, with a ClassCastException, when the task runs, not when it
 * is built.
 */
public final class MeasurementTask implements Runnable {
    /**
     * Selects the branch taken in run. The typed constructors fix it at 0, 2, 3, 4, 5, 8, 10 or
     * 11. The two generic constructors accept any value, and any number not handled by a case,
     * such as 26 or above, falls into the device registration branch.
     */
    public final int kind;
    /**
     * What this holds depends on kind. Examples are the init parameters for kind 0, a DMA consent
     * for kind 4, a list of trigger URIs' processor for kind 6, or the device name string for the
     * default kind.
     */
    public final Object payload;
    /**
     * Usually the object the work acts on, such as the measurement root, an event processor or a
     * service connector. For kind 25 it is the registration task that posted it, and for the
     * default kind it is the InitListener to notify.
     */
    public final Object target;

    /**
     * General constructor for kinds that have no typed overload. One example is the posted kind
     * 25, which passes the registering task as target and the parsed response table as payload.
     */
    public MeasurementTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Assigns the same three fields as the first constructor, with the arguments in another order.
     * The boolean only tells this overload apart from that one.
     */
    public MeasurementTask(Object payload, Object target, int kind, boolean ignored) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds the kind 0 task. The measurement root must be non-null here, so a missing root fails
     * at construction rather than partway through initializeMeasurement.
     */
    public MeasurementTask(bootstrap.InitParams params, AppMeasurementImpl appMeasurementImpl) {
        this.kind = 0;
        this.payload = params;
        Objects.requireNonNull(appMeasurementImpl);
        this.target = appMeasurementImpl;
    }

    /**
     * Builds the kind 11 task. The controller goes into payload and the runnable into target,
     * which is the order case 11 reads them in. The completion object is only checked for null.
     */
    public MeasurementTask(jobs.JobCompletion jobCompletion, UploadController controller, Runnable runnable) {
        this.kind = 11;
        this.payload = controller;
        this.target = runnable;
        Objects.requireNonNull(jobCompletion);
    }

    /**
     * Builds the kind 5 task. When it runs, the interceptor in payload is installed on the event
     * processor reached from this service.
     */
    public MeasurementTask(AppMeasurementDynamiteService appMeasurementDynamiteService, interception.EventInterceptor interceptor) {
        this.kind = 5;
        this.payload = interceptor;
        Objects.requireNonNull(appMeasurementDynamiteService);
        this.target = appMeasurementDynamiteService;
    }

    /**
     * Builds the kind 2 task. When it runs, the callback receives the current session id, or null
     * when no id can be reported.
     */
    public MeasurementTask(EventProcessor eventProcessor, com.google.android.gms.internal.measurement.BundleReceiver callback) {
        this.kind = 2;
        this.payload = callback;
        Objects.requireNonNull(eventProcessor);
        this.target = eventProcessor;
    }

    /**
     * Builds the kind 3 task. The Boolean is passed straight to updateCollectionEnabled together
     * with true, so a null value reaches that method unchanged.
     */
    public MeasurementTask(EventProcessor eventProcessor, Boolean enabled) {
        this.kind = 3;
        this.payload = enabled;
        Objects.requireNonNull(eventProcessor);
        this.target = eventProcessor;
    }

    /**
     * Builds the kind 4 task. When it runs, this DMA consent is compared with the stored one and
     * saved only if its source takes precedence.
     */
    public MeasurementTask(EventProcessor eventProcessor, DmaConsent dmaConsent) {
        this.kind = 4;
        this.payload = dmaConsent;
        Objects.requireNonNull(eventProcessor);
        this.target = eventProcessor;
    }

    /**
     * Builds the kind 10 task. When it runs, the status error code decides between an immediate
     * retry and a delayed reconnect.
     */
    public MeasurementTask(ServiceConnectionHandler connectionHandler, connection.ConnectionStatus status) {
        this.kind = 10;
        this.payload = status;
        Objects.requireNonNull(connectionHandler);
        this.target = connectionHandler;
    }

    /**
     * Builds the kind 8 task. The screen info may be null, and case 8 then sends an empty screen.
     */
    public MeasurementTask(ServiceConnector serviceConnector, ScreenInfo screenInfo) {
        this.kind = 8;
        this.payload = screenInfo;
        Objects.requireNonNull(serviceConnector);
        this.target = serviceConnector;
    }

    /**
     * Must run on the scheduler's worker thread, and only once per measurement root. The utils,
     * preferences, identity and upload scheduler blocks each throw IllegalStateException with
     * "Can't initialize twice" if their component already has initialized set. Each block
     * increments the root's initializedComponentCount, which is checked against
     * expectedComponentCount before started is set. Consent, TCF, upload and trigger setup follow,
     * and startupCompleted is set at the very end.
     */
    private final void initializeMeasurement() {
        AppMeasurementImpl measurement = (AppMeasurementImpl) this.target;
        WorkerScheduler scheduler = measurement.scheduler;
        AppMeasurementImpl.ensureStarted(scheduler);
        scheduler.checkOnWorkerThread();
        ConfigReader config = measurement.config;
        ((AppMeasurementImpl) config.owner).getClass();
        // The startup, identity, storage and service connector components are created, registered
        // and stored on the root before any of them is initialized. The identity receives the
        // parameter version and the init version taken from the optional extras, or 0 when no
        // extras are given.
        StartupComponent startupComponent = new StartupComponent(measurement);
        startupComponent.registerEarly();
        measurement.startupComponent = startupComponent;
        bootstrap.InitParams params = (bootstrap.InitParams) this.payload;
        com.google.android.gms.internal.measurement.InitializationParams initConfig = (com.google.android.gms.internal.measurement.InitializationParams) params.extras;
        long initVersion = initConfig == null ? 0L : initConfig.initVersion;
        long version = params.version;
        AppIdentity identity = new AppIdentity(measurement, version, initVersion);
        identity.register();
        measurement.appIdentity = identity;
        StorageComponent storageComponent = new StorageComponent(measurement);
        storageComponent.register();
        measurement.storageComponent = storageComponent;
        ServiceConnector connector = new ServiceConnector(measurement);
        connector.register();
        measurement.serviceConnector = connector;

        MeasurementUtils utils = measurement.utils;
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorkerThread();
        // A zero id is treated as unset, so one more value is drawn. A warning is logged only if
        // that second draw is also zero, and the value from the last draw becomes the seed.
        Random random = new SecureRandom();
        long randomId = random.nextLong();
        if (randomId == 0L) {
            randomId = random.nextLong();
            if (randomId == 0L) {
                DiagnosticsLogger utilsLogger = ((AppMeasurementImpl) utils.owner).logger;
                AppMeasurementImpl.ensureStarted(utilsLogger);
                utilsLogger.warning.log("Utils falling back to Random for random id");
            }
        }
        utils.randomIdSeed.set(randomId);
        AppMeasurementImpl utilsOwner = (AppMeasurementImpl) utils.owner;
        utilsOwner.initializedComponentCount.incrementAndGet();
        utils.initialized = true;

        MeasurementPreferences preferences = measurement.preferences;
        if (preferences.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Opens the named shared preferences file and reads has_been_opened into hasBeenOpened. On
        // the first run it writes true, so later starts find the flag set. apply writes in the
        // background, but the in-memory preferences see the new value at once.
        if (!(preferences.hasBeenOpened = (preferences.sharedPreferences = ((AppMeasurementImpl) preferences.owner).context
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0))
                .getBoolean("has_been_opened", false))) {
            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The flag value is clamped to at least 0, and checkArgument is then given monitorInterval
        // > 0, so a flag of zero or less fails that check during initialization. With an interval
        // of 3600000, the monitor keeps its start, count and value under the three health_monitor
        // keys.
        long monitorInterval = Math.max(0L, ((Long) MeasurementFlags.healthMonitorInterval.get(null)).longValue());
        health.HealthMonitor monitor = new health.HealthMonitor();
        Objects.requireNonNull(preferences);
        monitor.preferences = preferences;
        checks.Checks.checkNotEmpty("health_monitor");
        checks.Checks.checkArgument(monitorInterval > 0L);
        monitor.startKey = "health_monitor:start";
        monitor.countKey = "health_monitor:count";
        monitor.valueKey = "health_monitor:value";
        monitor.interval = monitorInterval;
        preferences.healthMonitor = monitor;
        ((AppMeasurementImpl) preferences.owner).initializedComponentCount.incrementAndGet();
        preferences.initialized = true;

        AppIdentity appIdentity = measurement.appIdentity;
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AppMeasurementImpl identityOwner = (AppMeasurementImpl) appIdentity.owner;
        DiagnosticsLogger identityLogger = identityOwner.logger;
        AppMeasurementImpl.ensureStarted(identityLogger);
        Long sdkVersion = appIdentity.sdkVersion;
        Long dynamiteVersion = appIdentity.dynamiteVersion;
        identityLogger.verbose.logValues(sdkVersion, dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
        Context context = identityOwner.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        DiagnosticsLogger logger = identityOwner.logger;
        // installerName keeps its starting value of unknown only if getInstallerPackageName
        // throws. A null result becomes manual_install, and the store package named in the code is
        // mapped to an empty string.
        String installerName = "unknown";
        int versionCode;
        String versionName;
        String appName;
        if (packageManager == null) {
            AppMeasurementImpl.ensureStarted(logger);
            SafeAppId safeAppId = DiagnosticsLogger.wrapAppId(packageName);
            logger.error.logValue(safeAppId, "PackageManager is null, app identity information might be inaccurate. appId");
            // Integer.MIN_VALUE marks an unknown version code in every branch where the package
            // info cannot be read.
            versionCode = Integer.MIN_VALUE;
            versionName = "Unknown";
            appName = "Unknown";
        } else {
            versionName = "Unknown";
            try {
                installerName = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                AppMeasurementImpl.ensureStarted(logger);
                SafeAppId safeAppId = DiagnosticsLogger.wrapAppId(packageName);
                logger.error.logValue(safeAppId, "Error retrieving app installer package name. appId");
            }
            if (installerName == null) {
                installerName = "manual_install";
            } else if ("com.android.vending".equals(installerName)) {
                installerName = "";
            }
            appName = "Unknown";
            try {
                // Reads this app's own package info with flags 0. An empty or missing label leaves
                // appName as Unknown, and versionName is copied as it is, so it can be null when
                // the package declares none.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    versionName = "Unknown";
                    appName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppMeasurementImpl.ensureStarted(logger);
                SafeAppId safeAppId = DiagnosticsLogger.wrapAppId(packageName);
                logger.error.logValues(safeAppId, appName, "Error retrieving package info. appId, appName");
                versionCode = Integer.MIN_VALUE;
            }
        }
        appIdentity.packageName = packageName;
        appIdentity.installerPackageName = installerName;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        appIdentity.appName = appName;
        // identityTimestamp is reset to 0. The measurement state is only logged: 0 means
        // collection is enabled, each other listed value names why it is off, and any unlisted
        // value also logs an internal error.
        appIdentity.identityTimestamp = 0L;
        int measurementState = identityOwner.getMeasurementState();
        switch (measurementState) {
            case 0:
                AppMeasurementImpl.ensureStarted(logger);
                logger.verbose.log("App measurement collection enabled");
                break;
            case 1:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement deactivated via the manifest");
                break;
            case 3:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement disabled via the manifest");
                break;
            case 6:
                AppMeasurementImpl.ensureStarted(logger);
                logger.notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                AppMeasurementImpl.ensureStarted(logger);
                logger.info.log("App measurement disabled");
                AppMeasurementImpl.ensureStarted(logger);
                logger.internalError.log("Invalid scion state in identity");
                break;
        }
        // googleAppId starts as an empty string and stays empty if resolution throws
        // IllegalStateException or returns empty. Later steps test it with TextUtils.isEmpty to
        // decide whether consent defaults and collection are applied.
        appIdentity.googleAppId = "";
        try {
            String resolvedAppId = AppIdResolver.resolve(context, identityOwner.appIdSource);
            appIdentity.googleAppId = !TextUtils.isEmpty(resolvedAppId) ? resolvedAppId : "";
            if (measurementState == 0) {
                AppMeasurementImpl.ensureStarted(logger);
                logger.verbose.logValues(appIdentity.packageName, appIdentity.googleAppId, "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            AppMeasurementImpl.ensureStarted(logger);
            SafeAppId safeAppId = DiagnosticsLogger.wrapAppId(packageName);
            logger.error.logValues(safeAppId, e, "Fetching Google App Id failed with exception. appId");
        }
        List<String> safelistedEvents = null;
        appIdentity.safelistedEvents = null;
        ConfigReader identityConfig = identityOwner.config;
        identityConfig.getClass();
        checks.Checks.checkNotEmpty("analytics.safelisted_events");
        // The safelist comes from an integer resource id stored in the manifest metadata under
        // analytics.safelisted_events. A null bundle, an absent key or a missing resource each
        // leave the list null, and a null list is stored as no safelist.
        BaseBundle metadata = identityConfig.getMetadata();
        AppMeasurementImpl configOwner = (AppMeasurementImpl) identityConfig.owner;
        Integer resourceId;
        if (metadata == null) {
            DiagnosticsLogger configLogger = configOwner.logger;
            AppMeasurementImpl.ensureStarted(configLogger);
            configLogger.error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        if (resourceId != null) {
            try {
                String[] stringArray = configOwner.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    safelistedEvents = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                DiagnosticsLogger configLogger = configOwner.logger;
                AppMeasurementImpl.ensureStarted(configLogger);
                configLogger.error.logValue(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // The safelist is kept only when it is absent or every entry is a valid event name.
        boolean useSafelist = true;
        // An empty array read from resources is logged and dropped, leaving safelistedEvents null.
        // If any entry fails isValidEventName, for example the second of two names, the loop
        // breaks and the whole list is discarded rather than only that entry.
        if (safelistedEvents != null) {
            if (safelistedEvents.isEmpty()) {
                AppMeasurementImpl.ensureStarted(logger);
                logger.notice.log("Safelisted event list is empty. Ignoring");
                useSafelist = false;
            } else {
                for (String eventName : safelistedEvents) {
                    MeasurementUtils eventUtils = identityOwner.utils;
                    AppMeasurementImpl.ensureInitialized(eventUtils);
                    if (!eventUtils.isValidEventName("safelisted event", eventName)) {
                        useSafelist = false;
                        break;
                    }
                }
            }
        }
        if (useSafelist) {
            appIdentity.safelistedEvents = safelistedEvents;
        }
        // featureFlag is 1 only when a PackageManager exists and FeatureCheck reports the feature
        // as available; in every other case it is 0.
        if (packageManager != null) {
            appIdentity.featureFlag = appinfo.FeatureCheck.isAvailable(context) ? 1 : 0;
        } else {
            appIdentity.featureFlag = 0;
        }
        ((AppMeasurementImpl) appIdentity.owner).initializedComponentCount.incrementAndGet();
        appIdentity.initialized = true;

        // The upload scheduler is registered and stored on the root before its initialized check.
        // It then receives the system JobScheduler service, which the scheduling state read below
        // depends on.
        UploadJobScheduler uploadScheduler = new UploadJobScheduler(measurement);
        uploadScheduler.register();
        measurement.uploadScheduler = uploadScheduler;
        if (uploadScheduler.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        uploadScheduler.jobScheduler = (JobScheduler) ((AppMeasurementImpl) uploadScheduler.owner).context.getSystemService("jobscheduler");
        ((AppMeasurementImpl) uploadScheduler.owner).initializedComponentCount.incrementAndGet();
        uploadScheduler.initialized = true;

        DiagnosticsLogger mainLogger = measurement.logger;
        AppMeasurementImpl.ensureStarted(mainLogger);
        config.getVersion();
        // The version written to the log is the constant 130000, not a value read from config.
        Long sdkVersionCode = 130000L;
        logging.LogChannel infoChannel = mainLogger.info;
        infoChannel.logValue(sdkVersionCode, "App measurement initialized, version");
        AppMeasurementImpl.ensureStarted(mainLogger);
        infoChannel.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugPackage = identity.getAppPackageName();
        // When this package matches config.debugApp, the log explains how to turn faster debug
        // logging off. Otherwise it explains how to turn it on for this package name.
        if (utils.matchesDebugApp(debugPackage, config.debugApp)) {
            AppMeasurementImpl.ensureStarted(mainLogger);
            infoChannel.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            AppMeasurementImpl.ensureStarted(mainLogger);
            infoChannel.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(String.valueOf(debugPackage)));
        }
        AppMeasurementImpl.ensureStarted(mainLogger);
        logging.LogChannel debugChannel = mainLogger.debug;
        debugChannel.log("Debug-level message logging enabled");
        // A difference between expectedComponentCount and initializedComponentCount is only
        // logged. started is still set to true, and initialization carries on.
        int expectedCount = measurement.expectedComponentCount;
        AtomicInteger initializedCount = measurement.initializedComponentCount;
        int currentCount = initializedCount.get();
        logging.LogChannel errorChannel = mainLogger.error;
        if (expectedCount != currentCount) {
            AppMeasurementImpl.ensureStarted(mainLogger);
            errorChannel.logValues(measurement.expectedComponentCount, initializedCount.get(), "Not all components initialized");
        }
        measurement.started = true;

        WorkerScheduler startedScheduler = measurement.scheduler;
        AppMeasurementImpl.ensureStarted(startedScheduler);
        startedScheduler.checkOnWorkerThread();
        AppMeasurementImpl.ensureCreated(measurement.uploadScheduler);
        // A receiver for the two broadcast actions is registered when the upload scheduler reports
        // state 2, or when trigger URI support is on and the trigger API level is 1. Only state 2
        // also schedules an upload job, with the delay taken from the uploadJobDelay flag.
        int schedulingState = measurement.uploadScheduler.getSchedulingState();
        TriggerUriFlags.get();
        boolean triggerUrisEnabled = config.isFlagEnabled(null, MeasurementFlags.triggerUriSupport);
        boolean scheduleUpload = schedulingState == 2;
        boolean registerForTriggers = false;
        if (triggerUrisEnabled) {
            utils.checkOnWorkerThread();
            registerForTriggers = utils.getTriggerApiLevel() == 1L;
        }
        if (registerForTriggers || scheduleUpload) {
            utils.checkOnWorkerThread();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            receivers.AppReceiver receiver = new receivers.AppReceiver(utilsOwner);
            compat.ReceiverCompat.register(utilsOwner.context, receiver, filter);
            DiagnosticsLogger receiverLogger = utilsOwner.logger;
            AppMeasurementImpl.ensureStarted(receiverLogger);
            receiverLogger.debug.log("Registered app receiver");
            if (scheduleUpload) {
                AppMeasurementImpl.ensureCreated(measurement.uploadScheduler);
                measurement.uploadScheduler.scheduleUpload((Long) MeasurementFlags.uploadJobDelay.get(null));
            }
        }

        // Manifest defaults for ad and analytics storage become a settings object with source -10.
        // They are used only when at least one default is set and hasPrecedence(-10, stored
        // source) holds; a missing consent_source is read as 100. Otherwise, when a Google app id
        // exists and the stored source is 0, 10, 30 or 40, a bare source -10 settings object is
        // set, with false as the second argument.
        ConsentSettings consent = preferences.getConsentSettings();
        ConsentValue adStorageDefault = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentValue analyticsStorageDefault = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
        ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
        EventProcessor eventProcessor = measurement.eventProcessor;
        ConsentSettings manifestConsent;
        if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized)
                && ConsentSettings.hasPrecedence(-10, preferences.getPrefs().getInt("consent_source", 100))) {
            EnumMap<ConsentType, ConsentValue> consentMap = new EnumMap<>(ConsentType.class);
            consentMap.put(ConsentType.AD_STORAGE, adStorageDefault);
            consentMap.put(analyticsStorage, analyticsStorageDefault);
            manifestConsent = new ConsentSettings(consentMap, -10);
        } else {
            if (!TextUtils.isEmpty(measurement.getAppIdentity().getGoogleAppId())) {
                int consentSource = consent.source;
                if (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 40) {
                    AppMeasurementImpl.ensureRegistered(eventProcessor);
                    eventProcessor.setConsent(new ConsentSettings(-10), false);
                }
            }
            manifestConsent = null;
        }
        // When the manifest defaults are used, they replace the loaded settings, so applyConsent
        // below works on the manifest values. Otherwise it applies the settings that were stored
        // in preferences.
        if (manifestConsent != null) {
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            eventProcessor.setConsent(manifestConsent, true);
            consent = manifestConsent;
        }
        AppMeasurementImpl.ensureRegistered(eventProcessor);
        eventProcessor.applyConsent(consent);
        preferences.checkOnWorkerThread();
        int dmaSource = DmaConsent.parse(preferences.getPrefs().getString("dma_consent_settings", null)).source;
        // The ad personalization default is only logged here. It is not placed in any consent
        // object in this method.
        ConsentValue adPersonalizationDefault = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        logging.LogChannel verboseChannel = mainLogger.verbose;
        if (adPersonalizationDefault != uninitialized) {
            AppMeasurementImpl.ensureStarted(mainLogger);
            verboseChannel.logValue(adPersonalizationDefault, "Default ad personalization consent from Manifest");
        }
        ConsentValue adUserDataDefault = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        // DMA defaults are tried in order. First comes the ad user data default from the manifest
        // at source -10. Failing that, when an app id exists and the stored DMA source is 0 or 30,
        // an empty source -10 record is set. Failing that, when no app id exists, the consent
        // bundle from the init extras is used at source 30, but only if hasPrecedence allows it
        // and at least one of its values is not UNINITIALIZED.
        if (adUserDataDefault != uninitialized && ConsentSettings.hasPrecedence(-10, dmaSource)) {
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            EnumMap<ConsentType, ConsentValue> consentMap = new EnumMap<>(ConsentType.class);
            consentMap.put(ConsentType.AD_USER_DATA, adUserDataDefault);
            eventProcessor.setDmaConsent(new DmaConsent(consentMap, -10, null, null), true);
        } else if (!TextUtils.isEmpty(measurement.getAppIdentity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            eventProcessor.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else if (TextUtils.isEmpty(measurement.getAppIdentity().getGoogleAppId())) {
            com.google.android.gms.internal.measurement.InitializationParams consentConfig = (com.google.android.gms.internal.measurement.InitializationParams) params.extras;
            if (consentConfig != null) {
                Bundle consentBundle = consentConfig.consentBundle;
                if (consentBundle != null && ConsentSettings.hasPrecedence(30, dmaSource)) {
                    DmaConsent bundleConsent = DmaConsent.fromBundle(30, consentBundle);
                    boolean hasValue = false;
                    for (Object value : bundleConsent.values.values()) {
                        if ((ConsentValue) value != uninitialized) {
                            hasValue = true;
                            break;
                        }
                    }
                    if (hasValue) {
                        AppMeasurementImpl.ensureRegistered(eventProcessor);
                        eventProcessor.setDmaConsent(bundleConsent, true);
                    }
                }
            }
        }

        Boolean tcfEnabled = config.getBooleanMetadata("google_analytics_tcf_data_enabled");
        AppMeasurementImpl processorOwner = (AppMeasurementImpl) eventProcessor.owner;
        // A missing metadata value counts as enabled, so TCF handling runs unless the manifest
        // sets the flag to false. The preference listener is registered on the default preferences
        // before the current TCF data is processed, so later edits to those preferences also reach
        // the processor.
        if (tcfEnabled == null || tcfEnabled) {
            AppMeasurementImpl.ensureStarted(mainLogger);
            debugChannel.log("TCF client enabled.");
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            eventProcessor.checkOnWorkerThread();
            DiagnosticsLogger processorLogger = processorOwner.logger;
            AppMeasurementImpl.ensureStarted(processorLogger);
            processorLogger.debug.log("Register tcfPrefChangeListener.");
            // The listener and its delayed task are created only on first use. Later passes
            // register the same listener instance again instead of building a new one.
            if (eventProcessor.tcfPreferenceListener == null) {
                eventProcessor.tcfTask = new DelayedTask(eventProcessor, processorOwner, 2);
                eventProcessor.tcfPreferenceListener = new TcfPreferenceListener(eventProcessor);
            }
            MeasurementPreferences processorPreferences = processorOwner.preferences;
            AppMeasurementImpl.ensureInitialized(processorPreferences);
            processorPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(eventProcessor.tcfPreferenceListener);
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            eventProcessor.processTcfData();
        }
        persistence.LongPreference firstOpenTime = preferences.firstOpenTime;
        long storedFirstOpen = firstOpenTime.get();
        long startTime = measurement.startTimeMillis;
        // First open time is written only when none is stored (a stored value of 0), so restarts
        // keep the original value. It is overwritten further down only when the Google app id
        // changes.
        if (storedFirstOpen == 0L) {
            AppMeasurementImpl.ensureStarted(mainLogger);
            verboseChannel.logValue(startTime, "Persisting first open");
            firstOpenTime.set(startTime);
        }
        AppMeasurementImpl.ensureRegistered(eventProcessor);
        ScheduledState pendingState = eventProcessor.pendingState;
        // A pending state that has both started and expired clears the cached payload in
        // preferences, so the expired payload is not reused.
        if (pendingState.isPending() && pendingState.isExpired()) {
            MeasurementPreferences statePreferences = pendingState.owner.preferences;
            AppMeasurementImpl.ensureInitialized(statePreferences);
            statePreferences.cachedPayload.set(null);
        }

        // When uploading is not possible but measurement is enabled, each missing permission is
        // logged. For apps that are not restricted and not on the service side, a missing receiver
        // or service is logged too, followed by a final error. When measurement is disabled,
        // nothing is logged.
        if (!measurement.canUpload()) {
            if (measurement.isEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AppMeasurementImpl.ensureStarted(mainLogger);
                    errorChannel.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppMeasurementImpl.ensureStarted(mainLogger);
                    errorChannel.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = measurement.context;
                if (!appinfo.PackageInspector.of(appContext).isRestricted() && !config.isServiceSide()) {
                    if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                        AppMeasurementImpl.ensureStarted(mainLogger);
                        errorChannel.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(appContext)) {
                        AppMeasurementImpl.ensureStarted(mainLogger);
                        errorChannel.log("AppMeasurementService not registered/enabled");
                    }
                }
                AppMeasurementImpl.ensureStarted(mainLogger);
                errorChannel.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean noAppId = TextUtils.isEmpty(measurement.getAppIdentity().getGoogleAppId());
            settings.StringPreference appInstanceId = preferences.appInstanceId;
            if (!noAppId) {
                String currentAppId = measurement.getAppIdentity().getGoogleAppId();
                preferences.checkOnWorkerThread();
                String storedAppId = preferences.getPrefs().getString("gmp_app_id", null);
                boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                // A changed Google app id resets local state. With stored A and current B, all
                // preferences are cleared except measurement_enabled, which is read first and
                // written back only if it was present. The data store and the service are reset,
                // first open time becomes startTime, and the app instance id is cleared. If either
                // id is empty, no reset happens, but the current id is still saved below.
                if (!currentEmpty && !storedEmpty) {
                    checks.Checks.checkNotNull(currentAppId);
                    if (!currentAppId.equals(storedAppId)) {
                        AppMeasurementImpl.ensureStarted(mainLogger);
                        infoChannel.log("Rechecking which service to use due to a GMP App Id change");
                        preferences.checkOnWorkerThread();
                        preferences.checkOnWorkerThread();
                        Boolean measurementEnabled;
                        if (preferences.getPrefs().contains("measurement_enabled")) {
                            measurementEnabled = preferences.getPrefs().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor editor = preferences.getPrefs().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            preferences.checkOnWorkerThread();
                            SharedPreferences.Editor enabledEditor = preferences.getPrefs().edit();
                            enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                            enabledEditor.apply();
                        }
                        measurement.getDataStore().reset();
                        measurement.serviceConnector.resetService();
                        measurement.serviceConnector.reconnectService();
                        firstOpenTime.set(startTime);
                        appInstanceId.set(null);
                    }
                }
                String googleAppId = measurement.getAppIdentity().getGoogleAppId();
                preferences.checkOnWorkerThread();
                SharedPreferences.Editor editor = preferences.getPrefs().edit();
                editor.putString("gmp_app_id", googleAppId);
                editor.apply();
            }
            // The app instance id is dropped when analytics storage is not granted, so the event
            // processor receives null in that case.
            if (!preferences.getConsentSettings().isGranted(analyticsStorage)) {
                appInstanceId.set(null);
            }
            AppMeasurementImpl.ensureRegistered(eventProcessor);
            String instanceId = appInstanceId.get();
            eventProcessor.appInstanceId.set(instanceId);
            // If the remote config class cannot be loaded, any stored feature rollouts are cleared
            // with a warning. When the class is present, the rollouts are left untouched.
            try {
                utilsOwner.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                settings.StringPreference featureRollouts = preferences.featureRollouts;
                if (!TextUtils.isEmpty(featureRollouts.get())) {
                    AppMeasurementImpl.ensureStarted(mainLogger);
                    mainLogger.warning.log("Remote config removed with active feature rollouts");
                    featureRollouts.set(null);
                }
            }
            if (!TextUtils.isEmpty(measurement.getAppIdentity().getGoogleAppId())) {
                boolean enabled = measurement.isEnabled();
                SharedPreferences sharedPreferences = preferences.sharedPreferences;
                // deferred_analytics_collection is written only when it is not yet stored, or the
                // preferences are null, and config has no explicit collection setting. The stored
                // value is the inverse of isEnabled, so an enabled app stores false.
                if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection"))
                        && !config.hasExplicitCollectionSetting()) {
                    preferences.setDeferredAnalyticsCollection(!enabled);
                }
                if (enabled) {
                    AppMeasurementImpl.ensureRegistered(eventProcessor);
                    eventProcessor.startCollection();
                }
                // The session handler checks whether the app is in the foreground. The service
                // connector then requests data into a fresh reference and sends the stored default
                // event parameters.
                SessionTracker sessionTracker = measurement.sessionTracker;
                AppMeasurementImpl.ensureRegistered(sessionTracker);
                sessionTracker.sessionHandler.checkAppForeground();
                measurement.getServiceConnector().requestData(new AtomicReference<>());
                measurement.getServiceConnector().sendDefaultParams(preferences.defaultEventParams.read());
            }
        }
        TriggerUriFlags.get();
        if (config.isFlagEnabled(null, MeasurementFlags.triggerUriSupport)) {
            utils.checkOnWorkerThread();
            if (utils.getTriggerApiLevel() == 1L) {
                // The target time is the flag in seconds times 1000, plus a random 0 to 4999 ms,
                // and it is compared with the elapsed time since boot. With a flag of 90 and a
                // random 2000, the target is 92000. At 60000 ms since boot the delay is 32000 and
                // is logged. At 200000 ms the delay is floored to 500 and is not logged.
                long fetchTime = ((Integer) MeasurementFlags.triggerFetchDelaySeconds.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                measurement.clock.getClass();
                long delay = Math.max(500L, fetchTime - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    AppMeasurementImpl.ensureStarted(mainLogger);
                    verboseChannel.logValue(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                AppMeasurementImpl.ensureRegistered(eventProcessor);
                eventProcessor.checkOnWorkerThread();
                // The trigger fetch task is created once and kept on the processor, and each pass
                // reschedules it with the newly computed delay.
                if (eventProcessor.triggerFetchTask == null) {
                    eventProcessor.triggerFetchTask = new DelayedTask(eventProcessor, processorOwner, 0);
                }
                eventProcessor.triggerFetchTask.schedule(delay);
            }
        }
        // startupCompleted is set only after every earlier step has run without throwing.
        preferences.startupCompleted.setValue(true);
    }

    /**
     * Collects the worker's result for a work execution. payload holds a description used in the
     * log messages, and target holds the execution whose result future is read.
     */
    private final void handleWorkResult() {
        String workDescription = (String) this.payload;
        execution.WorkExecution workExecution = (execution.WorkExecution) this.target;
        try {
            // get blocks until the future completes. A null result is logged as a failure and
            // leaves workExecution.result as it was. Any other result is logged and stored.
            androidx.work.ListenableWorker.Result result = (androidx.work.ListenableWorker.Result) workExecution.resultFuture.get();
            if (result == null) {
                work.Logger.get().error(execution.WorkExecution.TAG, workExecution.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
            } else {
                work.Logger.get().debug(execution.WorkExecution.TAG, workExecution.workSpec.workerClassName + " returned a " + result + ".");
                workExecution.result = result;
            }
        } catch (CancellationException e) {
            work.Logger workLogger = work.Logger.get();
            String tag = execution.WorkExecution.TAG;
            String message = workDescription + " was cancelled";
            // Level 4 matches Log.INFO, so the cancellation is printed only when the logger level
            // is info or lower.
            if (workLogger.level <= 4) {
                Log.i(tag, message, e);
            }
            return;
        } catch (InterruptedException | ExecutionException e) {
            work.Logger.get().errorWithCause(execution.WorkExecution.TAG, workDescription + " failed because it threw an exception/error", e);
            return;
        } finally {
            // onWorkFinished runs on every path, including the early returns from the catch blocks
            // for cancellation and failure.
            workExecution.onWorkFinished();
        }
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.kind) {
            case 0:
                initializeMeasurement();
                return;
            case 1: {
                zzjc service = (zzjc) this.target;
                // The request source is fetched first. In either outcome, the app info is then
                // looked up by the non-null appId, and nothing further happens when no app info
                // exists. A null fetch goes to handleMissingPayload, and a value goes to
                // handlePayload.
                service.M.verifyInitialized();
                EventRequest request = (EventRequest) this.payload;
                Object fetched = request.source.fetch();
                UploadController controller = service.M;
                if (fetched == null) {
                    controller.getClass();
                    String appId = request.appId;
                    checks.Checks.checkNotNull(appId);
                    AppInfo appInfo = controller.findAppInfo(appId);
                    if (appInfo != null) {
                        controller.handleMissingPayload(request, appInfo);
                        return;
                    }
                    return;
                }
                controller.getClass();
                String appId = request.appId;
                checks.Checks.checkNotNull(appId);
                AppInfo appInfo = controller.findAppInfo(appId);
                if (appInfo != null) {
                    controller.handlePayload(request, appInfo);
                    return;
                }
                return;
            }
            case 2: {
                EventProcessor eventProcessor = (EventProcessor) this.target;
                SessionTracker sessionTracker = ((AppMeasurementImpl) eventProcessor.owner).sessionTracker;
                AppMeasurementImpl.ensureRegistered(sessionTracker);
                AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) sessionTracker.owner;
                MeasurementPreferences measurementPreferences = appMeasurementImpl.preferences;
                AppMeasurementImpl.ensureInitialized(measurementPreferences);
                Long sessionId;
                // A session id is reported only when analytics storage is granted, the session has
                // not expired at the current wall-clock time, and a nonzero id is stored. Each
                // other case gives null. For example, a stored id of 0 is reported as null, not as
                // 0.
                if (!measurementPreferences.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    AppMeasurementImpl.ensureStarted(appMeasurementImpl.logger);
                    appMeasurementImpl.logger.notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPreferences measurementPreferences2 = appMeasurementImpl.preferences;
                    AppMeasurementImpl.ensureInitialized(measurementPreferences2);
                    appMeasurementImpl.clock.getClass();
                    if (measurementPreferences2.isSessionExpired(System.currentTimeMillis())) {
                        sessionId = null;
                    } else {
                        persistence.LongPreference sessionIdPreference = measurementPreferences2.sessionId;
                        if (sessionIdPreference.get() != 0L) {
                            sessionId = Long.valueOf(sessionIdPreference.get());
                        } else {
                            sessionId = null;
                        }
                    }
                }
                AppMeasurementImpl appMeasurementImpl2 = (AppMeasurementImpl) eventProcessor.owner;
                com.google.android.gms.internal.measurement.BundleReceiver callback = (com.google.android.gms.internal.measurement.BundleReceiver) this.payload;
                if (sessionId != null) {
                    MeasurementUtils measurementUtils = appMeasurementImpl2.utils;
                    AppMeasurementImpl.ensureInitialized(measurementUtils);
                    measurementUtils.deliverLong(callback, sessionId);
                    return;
                }
                // A null id is still reported through receive. A RemoteException from that call is only
                // logged.
                try {
                    callback.receive(null);
                    return;
                } catch (RemoteException e) {
                    AppMeasurementImpl.ensureStarted(appMeasurementImpl2.logger);
                    appMeasurementImpl2.logger.error.logValue(e, "getSessionId failed with exception");
                    return;
                }
            }
            case 3:
                ((EventProcessor) this.target).updateCollectionEnabled(true, (Boolean) this.payload);
                return;
            case 4: {
                EventProcessor eventProcessor = (EventProcessor) this.target;
                AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) eventProcessor.owner;
                MeasurementPreferences measurementPreferences = appMeasurementImpl.preferences;
                AppMeasurementImpl.ensureInitialized(measurementPreferences);
                measurementPreferences.checkOnWorkerThread();
                measurementPreferences.checkOnWorkerThread();
                // The stored DMA consent is parsed from preferences; a missing string passes null
                // to parse. The proposed consent replaces it only when hasPrecedence(proposed
                // source, stored source) holds. Otherwise the proposed source is logged and
                // nothing is saved.
                DmaConsent storedConsent = DmaConsent.parse(measurementPreferences.getPrefs().getString("dma_consent_settings", null));
                DmaConsent proposedConsent = (DmaConsent) this.payload;
                int storedSource = storedConsent.source;
                int proposedSource = proposedConsent.source;
                boolean takesPrecedence = ConsentSettings.hasPrecedence(proposedSource, storedSource);
                DiagnosticsLogger logger = appMeasurementImpl.logger;
                if (takesPrecedence) {
                    SharedPreferences.Editor edit = measurementPreferences.getPrefs().edit();
                    edit.putString("dma_consent_settings", proposedConsent.serialized);
                    edit.apply();
                    AppMeasurementImpl.ensureStarted(logger);
                    logger.verbose.logValue(proposedConsent, "Setting DMA consent(FE)");
                    AppMeasurementImpl appMeasurementImpl2 = (AppMeasurementImpl) eventProcessor.owner;
                    // After saving, the change is pushed to the service. A remote connection gets
                    // a ServiceCallTask with argument 1. Otherwise, if the service is enabled,
                    // freshly built app info is sent, and when it is not enabled nothing is sent.
                    if (appMeasurementImpl2.getServiceConnector().isConnectedRemotely()) {
                        ServiceConnector connector = appMeasurementImpl2.getServiceConnector();
                        connector.checkOnWorkerThread();
                        connector.checkInitialized();
                        connector.runOnService(new ServiceCallTask(connector, 1));
                    } else {
                        ServiceConnector connector = appMeasurementImpl2.getServiceConnector();
                        connector.checkOnWorkerThread();
                        connector.checkInitialized();
                        if (connector.isServiceEnabled()) {
                            AppInfo appInfo = connector.buildAppInfo(false);
                            connector.runOnService(new AppInfoTask(connector, appInfo));
                        }
                    }
                } else {
                    AppMeasurementImpl.ensureStarted(logger);
                    Integer source = proposedSource;
                    logger.info.logValue(source, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 5: {
                EventProcessor eventProcessor = ((AppMeasurementDynamiteService) this.target).M.eventProcessor;
                AppMeasurementImpl.ensureRegistered(eventProcessor);
                interception.EventInterceptor interceptor = (interception.EventInterceptor) this.payload;
                eventProcessor.checkOnWorkerThread();
                eventProcessor.checkInitialized();
                interception.EventInterceptor currentInterceptor = eventProcessor.eventInterceptor;
                // Setting the same interceptor again is allowed, and so is the first interceptor
                // when none is set. Any other change fails checkState. For example, replacing one
                // interceptor with another, or with null, once one is installed throws.
                if (interceptor != currentInterceptor) {
                    if (currentInterceptor == null) {
                        z = true;
                    }
                    checks.Checks.checkState("EventInterceptor already set.", z);
                }
                eventProcessor.eventInterceptor = interceptor;
                return;
            }
            case 6: {
                EventProcessor eventProcessor = (EventProcessor) this.payload;
                eventProcessor.checkOnWorkerThread();
                // Trigger URIs are handled only on API level 30 and above; on older devices the
                // list is ignored. processTriggerUris runs even if every URI was skipped.
                if (Build.VERSION.SDK_INT >= 30) {
                    MeasurementPreferences measurementPreferences = ((AppMeasurementImpl) eventProcessor.owner).preferences;
                    AppMeasurementImpl.ensureInitialized(measurementPreferences);
                    SparseArray timestamps = measurementPreferences.getTriggerUriTimestamps();
                    for (TriggerUri triggerUri : (List<TriggerUri>) this.target) {
                        int source = triggerUri.source;
                        // Skip trigger URIs that are not newer than the stored timestamp for their source.
                        if (timestamps.contains(source) && (Long) timestamps.get(source) >= triggerUri.timestamp) {
                            continue;
                        }
                        eventProcessor.getPendingTriggerUris().add(triggerUri);
                    }
                    eventProcessor.processTriggerUris();
                }
                return;
            }
            case 7: {
                AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) ((EventProcessor) this.payload).owner;
                AppIdentity identity = appMeasurementImpl.getAppIdentity();
                String currentId = identity.trackedId;
                String newId = (String) this.target;
                // A refresh happens only when an id was already set and the new one differs. Going
                // from null to X stores X without a refresh, while X to Y, or X to null, triggers
                // a refresh.
                boolean changed = currentId != null && !currentId.equals(newId);
                identity.trackedId = newId;
                if (changed) {
                    appMeasurementImpl.getAppIdentity().refresh();
                }
                return;
            }
            case 8: {
                ServiceConnector serviceConnector = (ServiceConnector) this.target;
                MeasurementService measurementService = serviceConnector.service;
                AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) serviceConnector.owner;
                // Without a bound service, the screen is not sent and only an error is logged.
                if (measurementService == null) {
                    AppMeasurementImpl.ensureStarted(appMeasurementImpl.logger);
                    appMeasurementImpl.logger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenInfo = (ScreenInfo) this.payload;
                    // A null screen sends id 0 with a null name and class; in both cases this
                    // app's package name is sent. onServiceCallCompleted runs only after the
                    // remote call returns without a RemoteException.
                    if (screenInfo == null) {
                        measurementService.setCurrentScreen(0L, null, null, appMeasurementImpl.context.getPackageName());
                    } else {
                        measurementService.setCurrentScreen(screenInfo.screenId, screenInfo.screenName, screenInfo.screenClass, appMeasurementImpl.context.getPackageName());
                    }
                    serviceConnector.onServiceCallCompleted();
                    return;
                } catch (RemoteException e) {
                    DiagnosticsLogger logger = ((AppMeasurementImpl) serviceConnector.owner).logger;
                    AppMeasurementImpl.ensureStarted(logger);
                    logger.error.logValue(e, "Failed to send current screen to the service");
                    return;
                }
            }
            case 9:
                ((ServiceConnectionHandler) this.target).connector.onServiceDisconnected((ComponentName) this.payload);
                return;
            case 10: {
                ServiceConnector serviceConnector = ((ServiceConnectionHandler) this.target).connector;
                // The service reference is cleared first. Any error code other than 7777 retries
                // at once. Code 7777 schedules this task, wrapped in an ActionRunnable, after the
                // serviceReconnectDelay flag in milliseconds, on a one-thread executor that is
                // created on first use and reused.
                serviceConnector.service = null;
                if (((connection.ConnectionStatus) this.payload).errorCode != 7777) {
                    serviceConnector.retryConnection();
                    return;
                }
                if (serviceConnector.reconnectExecutor == null) {
                    serviceConnector.reconnectExecutor = Executors.newScheduledThreadPool(1);
                }
                serviceConnector.reconnectExecutor.schedule(new ui.pager.ActionRunnable(5, this), ((Long) MeasurementFlags.serviceReconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                return;
            }
            case 11: {
                UploadController controller = (UploadController) this.payload;
                controller.verifyInitialized();
                controller.getScheduler().checkOnWorkerThread();
                // The pending list is created on first use. The runnable is appended and the whole
                // list is run on the controller's worker thread, so earlier queued tasks also run
                // here if they are still pending.
                if (controller.pendingTasks == null) {
                    controller.pendingTasks = new ArrayList<>();
                }
                controller.pendingTasks.add((Runnable) this.target);
                controller.runPendingTasks();
                return;
            }
            case 12: {
                jobs.JobCompletion jobCompletion = (jobs.JobCompletion) this.payload;
                // Logs the completed upload request, then reports the job parameters in target to
                // the job service as finished.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((JobCallback) (Service) jobCompletion.service).onJobFinished((JobParameters) this.target);
                return;
            }
            case 13:
                // A cancelled source task cancels the result. Otherwise the continuation's output
                // becomes the result. A TaskExecutionException is unwrapped once when its cause is
                // an Exception; any other failure is stored as it is.
                if (((tasks.TaskImpl) (tasks.ResultTask) this.payload).canceled) {
                    ((tasks.ContinuationTask) this.target).result.cancel();
                } else {
                    Object value;
                    try {
                        value = ((tasks.ContinuationTask) this.target).continuation.transform((tasks.ResultTask) this.payload);
                    } catch (tasks.TaskExecutionException e) {
                        if (e.getCause() instanceof Exception) {
                            ((tasks.ContinuationTask) this.target).result.setException((Exception) e.getCause());
                            return;
                        }
                        ((tasks.ContinuationTask) this.target).result.setException(e);
                        return;
                    } catch (Exception e) {
                        ((tasks.ContinuationTask) this.target).result.setException(e);
                        return;
                    }
                    ((tasks.ContinuationTask) this.target).result.setResult(value);
                }
                return;
            case 14: {
                tasks.ContinuationTask continuationTask = (tasks.ContinuationTask) this.target;
                tasks.ResultTask nextTask;
                try {
                    // The continuation here returns another task instead of a value, and its
                    // failures are unwrapped in the same way as in kind 13.
                    nextTask = (tasks.ResultTask) continuationTask.continuation.transform((tasks.ResultTask) this.payload);
                } catch (tasks.TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        continuationTask.result.setException((Exception) e.getCause());
                        return;
                    }
                    continuationTask.result.setException(e);
                    return;
                } catch (Exception e) {
                    continuationTask.result.setException(e);
                    return;
                }
                // A null task fails the result with a NullPointerException. Otherwise the
                // continuation task listens for success, failure and cancellation on the direct
                // executor, so it completes in the same way as the returned task.
                if (nextTask == null) {
                    continuationTask.fail(new NullPointerException("Continuation returned null"));
                } else {
                    executors.TaskExecutor executor = tasks.ExecutorHolder.direct;
                    nextTask.addOnSuccess(executor, continuationTask);
                    nextTask.addOnFailure(executor, continuationTask);
                    nextTask.addOnCanceled(executor, continuationTask);
                }
                return;
            }
            case 15:
                // Kinds 15 to 17 call the listener while holding the entry's handle lock, so each
                // call is serialized with other code that locks the same handle. Kinds 16 and 17
                // skip a null listener, and kind 15 does not check for one.
                synchronized (((tasks.ListenerEntry) this.target).handle) {
                    ((tasks.CompleteListener) ((tasks.ListenerEntry) this.target).callback).onComplete((tasks.ResultTask) this.payload);
                }
                return;
            case 16:
                synchronized (((tasks.ListenerEntry) this.target).handle) {
                    tasks.FailureListener failureListener = (tasks.FailureListener) ((tasks.ListenerEntry) this.target).callback;
                    if (failureListener != null) {
                        // The failed task must carry an exception, and checkNotNull is applied to
                        // it before it is passed on.
                        Exception exception = ((tasks.ResultTask) this.payload).getException();
                        checks.Checks.checkNotNull(exception);
                        failureListener.onFailure(exception);
                    }
                }
                return;
            case 17:
                synchronized (((tasks.ListenerEntry) this.target).handle) {
                    tasks.SuccessListener successListener = (tasks.SuccessListener) ((tasks.ListenerEntry) this.target).callback;
                    if (successListener != null) {
                        successListener.onSuccess(((tasks.ResultTask) this.payload).getResult());
                    }
                }
                return;
            case 18: {
                tasks.ListenerEntry entry = (tasks.ListenerEntry) this.target;
                tasks.TaskImpl nextTask;
                try {
                    // The success continuation receives the source task's result. A
                    // CancellationException cancels the entry instead of failing it. A null
                    // returned task fails it, and a non-null one is chained on the direct executor
                    // so the entry mirrors it.
                    nextTask = ((tasks.SuccessContinuation) entry.handle).apply(((tasks.ResultTask) this.payload).getResult());
                } catch (tasks.TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        entry.fail((Exception) e.getCause());
                        return;
                    }
                    entry.fail(e);
                    return;
                } catch (CancellationException e) {
                    entry.cancel();
                    return;
                } catch (Exception e) {
                    entry.fail(e);
                    return;
                }
                if (nextTask == null) {
                    entry.fail(new NullPointerException("Continuation returned null"));
                    return;
                }
                executors.TaskExecutor executor = tasks.ExecutorHolder.direct;
                nextTask.addOnSuccess(executor, entry);
                nextTask.addOnFailure(executor, entry);
                nextTask.addOnCanceled(executor, entry);
                return;
            }
            case 19: {
                tasks.TaskImpl task = (tasks.TaskImpl) this.payload;
                try {
                    // Runs the callable and completes the task with its value. Checked and runtime
                    // exceptions are stored as they are, while other throwables, such as errors,
                    // are wrapped in a RuntimeException first.
                    task.setResult(((Callable) this.target).call());
                    return;
                } catch (Exception e) {
                    task.setException(e);
                    return;
                } catch (Throwable th) {
                    task.setException(new RuntimeException(th));
                    return;
                }
            }
            case 20: {
                coroutines.ResumableContinuation continuation = (coroutines.ResumableContinuation) this.payload;
                try {
                    // get blocks until the source finishes, and a normal result resumes the
                    // continuation with that value.
                    continuation.resumeWith(((concurrent.FutureSource) this.target).get());
                    return;
                } catch (Throwable th) {
                    // Unwraps one level of cause. A cancellation cancels the continuation; any
                    // other throwable resumes it with the cause as a failure.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        cause = th;
                    }
                    if (th instanceof CancellationException) {
                        continuation.cancelWith(cause);
                        return;
                    } else {
                        continuation.resumeWith(kotlin.ResultKt.createFailure(cause));
                        return;
                    }
                }
            }
            case 21:
                try {
                    ((Worker) this.target).getClass();
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable th) {
                    ((futures.SettableResultFuture) this.payload).setFailure(th);
                    return;
                }
            case 22:
                // If the result future already holds a cancellation marker, the work is not
                // started. Otherwise the payload future is awaited first, the worker is started,
                // and the result future follows the worker's own future. Any throwable on the way
                // fails the result future.
                if (((execution.WorkExecution) this.target).resultFuture.value instanceof futures.CancellationMarker) {
                    return;
                }
                try {
                    ((futures.SettableResultFuture) this.payload).get();
                    work.Logger.get().debug(execution.WorkExecution.TAG, "Starting work for " + ((execution.WorkExecution) this.target).workSpec.workerClassName);
                    execution.WorkExecution workExecution = (execution.WorkExecution) this.target;
                    workExecution.resultFuture.setFrom(workExecution.worker.startWork());
                    return;
                } catch (Throwable th) {
                    ((execution.WorkExecution) this.target).resultFuture.setFailure(th);
                    return;
                }
            case 23:
                handleWorkResult();
                return;
            case 24: {
                // Logs the work spec id, then hands the spec to the wrapped scheduler.
                work.Logger workLogger = work.Logger.get();
                String tag = scheduling.DelayedScheduler.TAG;
                WorkSpec spec = (WorkSpec) this.payload;
                workLogger.debug(tag, "Scheduling work " + spec.id);
                ((scheduling.DelayedScheduler) this.target).scheduler.schedule(spec);
                return;
            }
            case 25: {
                // Runs on the handler posted by the default kind, so target is that registration
                // task and its target is the InitListener. The SDK is marked initialized and the
                // library properties are dispatched when a dispatcher exists. The one-shot success
                // listener is called once and then cleared, the chat sync is marked ready and the
                // launcher is hidden. An exception at any step is only logged.
                MeasurementTask outerTask = (MeasurementTask) this.target;
                try {
                    core.SdkState.initialized = true;
                    events.EventDispatcher dispatcher = chat.TimeUtil.dispatcher;
                    if (dispatcher != null) {
                        dispatcher.dispatch((Hashtable) this.payload, "libraryproperties");
                    }
                    LiveChatUtil.triggerInitListener(true, null, (InitListener) outerTask.target);
                    if (ZohoLiveChat.getApplicationManager().initSuccessListener != null) {
                        ZohoLiveChat.getApplicationManager().initSuccessListener.onSuccess();
                        ZohoLiveChat.getApplicationManager().initSuccessListener = null;
                    }
                    chatsync.ChatSync.setReady(true);
                    launcher.LauncherState.setVisible(false);
                    return;
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                    return;
                }
            }
            default: {
                InitListener initListener = (InitListener) this.target;
                try {
                    // Registers this device: the endpoint path takes the screen name, and the
                    // parameters are the device name from payload, the os, and the cvuid when one
                    // exists. A 200 response stores the returned identifiers and continues setup.
                    // Any other code, or any exception, reports failure 601 to the InitListener.
                    http.RequestBuilder request = api.Endpoints.build("visitor/v2/%1$s/sdkdevice", LiveChatUtil.getScreenName());
                    request.addParam("name", (String) this.payload);
                    request.addParam("os", "android");
                    if (LiveChatUtil.getCVUID() != null) {
                        request.addParam("cvuid", LiveChatUtil.getCVUID());
                    }
                    // The User-Agent combines trimmed client info with the trimmed OS release.
                    // Client info " App 2.0 " and release "14" give LiveDesk/1.1(App 2.0;14). The
                    // value 9 is used only when reading the release throws.
                    StringBuilder builder = new StringBuilder("LiveDesk/1.1(").append(chat.AppConfig.getClientInfo().trim()).append(";");
                    String release = "9";
                    try {
                        release = Build.VERSION.RELEASE;
                    } catch (Exception e) {
                    }
                    String userAgent = builder.append(release.trim()).append(")").toString();
                    HttpURLConnection httpConnection = network.Connections.open(request, true, false);
                    httpConnection.setRequestProperty("User-Agent", userAgent);
                    // Connection and read timeouts are 30 seconds each, and redirects are
                    // followed.
                    httpConnection.setConnectTimeout(30000);
                    httpConnection.setReadTimeout(30000);
                    httpConnection.setInstanceFollowRedirects(true);
                    if (httpConnection.getResponseCode() == 200) {
                        String response = io.Streams.readText(httpConnection.getInputStream());
                        LiveChatUtil.log("GetWmsIdDetails | response received");
                        // Only the data object of the JSON response is used. Each field below is
                        // written only when present: installation_id is stored as insid, pns_key
                        // as pnskey and _zldp as zldp. pushstatus is always removed.
                        Hashtable hashtable = (Hashtable) ((Hashtable) com.google.android.gms.internal.measurement.HashtableJsonParser.parse(response)).get("data");
                        SharedPreferences.Editor edit = chat.AppConfig.getPreferences().edit();
                        String annonId = LiveChatUtil.getString(hashtable.get("annonid"));
                        if (annonId != null) {
                            edit.putString("annonid", annonId);
                        }
                        String installationId = (String) hashtable.get("installation_id");
                        if (installationId != null) {
                            edit.putString("insid", installationId);
                        }
                        String pnsKey = (String) hashtable.get("pns_key");
                        if (pnsKey != null) {
                            edit.putString("pnskey", pnsKey);
                        }
                        String zldp = LiveChatUtil.getString(hashtable.get("_zldp"));
                        if (zldp != null) {
                            edit.putString("zldp", zldp);
                        }
                        edit.remove("pushstatus");
                        String wmsServerUrl = LiveChatUtil.getString(hashtable.get("wms_server_url"));
                        if (wmsServerUrl != null) {
                            edit.putString("wms_server_url", wmsServerUrl);
                        }
                        // commit writes synchronously, so the push check and session refresh that
                        // follow read the new values.
                        edit.commit();
                        // Push is enabled only when pushallowed holds the exact string true; a
                        // missing value reads as false.
                        if ("true".equals(chat.AppConfig.getPreferences().getString("pushallowed", "false"))) {
                            core.LayoutDirectionUtil.enablePush();
                        }
                        session.ChatSession.refresh();
                        // The forced visitor registration runs on this thread before the
                        // completion task is posted.
                        core.VisitorRegistration registration = new core.VisitorRegistration(LiveChatUtil.getAVUID(), LiveChatUtil.getCVUID(), new coroutines.ResultHandler(11));
                        registration.forced = true;
                        registration.run();
                        ZohoLiveChat.getApplicationManager().getClass();
                        // Posts kind 25 with this task as target and the data table as payload, so
                        // the init listener stored here is notified on the handler's thread.
                        manager.ApplicationManager.getHandler().post(new MeasurementTask(25, this, hashtable));
                        if (ZohoLiveChat.getApplicationManager().registerListener != null) {
                            // When the register listener exists, a positive pendingCount is reset
                            // to 0 before the listener is notified once and cleared.
                            if (state.ReconnectState.pendingCount > 0) {
                                z = true;
                            }
                            if (z) {
                                state.ReconnectState.pendingCount = 0;
                            }
                            ZohoLiveChat.getApplicationManager().registerListener.onSuccess();
                            ZohoLiveChat.getApplicationManager().registerListener = null;
                        }
                        scoping.ScopeHandle trackingScope = analytics.TrackingManager.scope;
                        if (!UTSUtil.isTrackingEnabled()) {
                            coroutines.CoroutineLauncher.launch(scopes.Scopes.background, null, new analytics.TrackingTask(2, null), 3);
                        }
                        try {
                            // Waits two seconds on this thread before deciding whether to track
                            // the landing event and connect.
                            Thread.sleep(2000L);
                        } catch (Throwable e) {
                        }
                        // The landing event is tracked only when no chats are open.
                        if (LiveChatUtil.getAllOpenChatIds().isEmpty()) {
                            analytics.TrackingManager.track(tracking.TrackingEvent.LandedOnApp, LiveChatUtil.getLanguage(), com.zoho.salesiqembed.SalesIQApi.appLabel(manager.ApplicationManager.context));
                        }
                        // When a WMS connection is not allowed, connecting is skipped if a chat
                        // session is active or if a stime other than 0 is stored. For example, a
                        // stime of 1700 skips connecting, while a missing stime, which reads as 0,
                        // still connects.
                        if (!LiveChatUtil.canConnectToWMS()) {
                            if (session.ChatSession.isActive()) {
                                return;
                            }
                            HashMap timeCache = chat.TimeUtil.cache;
                            if (chat.AppConfig.getPreferences().getString("stime", String.valueOf(0)) != null
                                    && !chat.AppConfig.getPreferences().getString("stime", String.valueOf(0)).equals("0")) {
                                return;
                            }
                        }
                        chat.TimeUtil.connect();
                        return;
                    }
                    // A non-200 response reports failure 601 to the init listener and to the
                    // one-shot register listener, which is then cleared. The error stream is
                    // logged afterwards.
                    LiveChatUtil.triggerInitListener(false, 601, "operation failed", initListener);
                    scoping.ScopeHandle syncScope = chatsync.ChatSync.scope;
                    ZohoLiveChat.getApplicationManager();
                    if (ZohoLiveChat.getApplicationManager().registerListener != null) {
                        ZohoLiveChat.getApplicationManager().registerListener.onFailure(601, "operation failed");
                        ZohoLiveChat.getApplicationManager().registerListener = null;
                    }
                    LiveChatUtil.log("GetWmsIdDetails | response | ".concat(io.Streams.readText(httpConnection.getErrorStream())));
                    return;
                } catch (Exception e) {
                    // Any exception, including a JSON or network failure, is logged and reported
                    // to the init listener as failure 601.
                    LiveChatUtil.log(e);
                    scoping.ScopeHandle syncScope = chatsync.ChatSync.scope;
                    ZohoLiveChat.getApplicationManager();
                    LiveChatUtil.triggerInitListener(false, 601, "operation failed", initListener);
                    return;
                }
            }
        }
    }
}
