/*
 * Runs one of many unrelated deferred actions, picked by an integer kind, so one Runnable type can
 * be posted to handlers, executors or threads for many callers. Each constructor fixes kind and
 * stores the object that action needs in payload. run then casts payload to the type its kind
 * expects, so a mismatched kind and payload fails with a ClassCastException only when run
 * executes. Kinds 0 to 16 have their own cases, and any other value falls to the bottom-sheet
 * settle step in default. Kind 15 reposts this same instance to the player's handler, so it keeps
 * polling until a stop condition is met.
 */
package ui.pager;

import A3.ExecutionTask;

import chat.TimeUtil;

import Ab.SheetHolder;
import Ab.LinkActionHolder;

import Ea.MessageBinder;

import F2.SpanSelection;

import G0.PlaybackController;
import com.google.android.gms.tasks.OnCanceledListener;
import persistence.LongPreference;

import checks.Checks;

import P0.ComponentFactory;

import W0.AlarmScheduler;

import chatsync.ChatSync;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.Worker;

import kotlin.collections.CollectionsKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.livechat.android.utils.LiveChatUtil;

import androidx.customview.widget.ViewDragHelper;

import i6.FutureSource;

import j4.ThemeColorResolver;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import app.notification.EventTrigger;
import app.notification.UploadController;
import app.notification.MeasurementFlags;
import app.notification.ConfigReader;
import app.notification.MeasurementUtils;
import app.notification.AppInfo;
import app.notification.EventProcessor;
import app.notification.DiagnosticsLogger;
import app.notification.StatusReporter;
import app.notification.UploadHandler;
import app.notification.MeasurementPreferences;
import app.notification.AppInfoTask;
import app.notification.WakeupHelper;
import app.notification.ServiceCallTask;
import app.notification.ServiceConnectionHandler;
import app.notification.UploadJobScheduler;
import app.notification.ServiceConnector;
import app.notification.ConnectionHelper;
import app.notification.WorkerScheduler;
import app.notification.MeasurementTask;
import app.notification.BackgroundEvent;
import app.notification.AlarmHandle;
import app.notification.SessionTracker;
import app.notification.AppMeasurementImpl;
import app.notification.DelayedTask;
import app.notification.ScheduleHelper;
import app.notification.ReceiverRegistrar;

import o.ThumbView;

import launcher.LauncherState;

import kotlin.jvm.internal.Intrinsics;

import r4.WakeLockHolder;

import tasks.ResultTask;
import tasks.ListenerEntry;

import s6.TokenRefresher;
import s6.TokenInfo;

import t8.PlayerView;

import tb.ResultHandler;

import androidx.work.ListenableWorker;

import kotlin.text.StringsKt;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run; being final, an instance always performs the same action no
     * matter how often it is posted.
     */
    public final int kind;
    /**
     * Object the selected branch works on; not final, so callers can set it after construction, as
     * the no-argument constructor requires.
     */
    public Object payload;

    /**
     * Kind 1 with no payload yet; payload must hold a span click event before run, since case 1
     * dereferences it at once.
     */
    public ActionRunnable() {
        kind = 1;
    }

    /**
     * General form for any kind; kinds with no dedicated constructor, such as 0, 2 and 8 to 16,
     * are built here with the matching payload type.
     */
    public ActionRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 3: run flushes this handler's queue.
     */
    public ActionRunnable(UploadHandler handler, boolean immediate) {
        kind = 3;
        payload = handler;
    }

    /**
     * Kind 4; requireNonNull rejects a null wrapper here, at construction, instead of when run
     * later reads its connector.
     */
    public ActionRunnable(ServiceConnectionHandler wrapper) {
        kind = 4;
        Objects.requireNonNull(wrapper);
        this.payload = wrapper;
    }

    /**
     * Kind 7: run performs the controller's full upload setup; a null controller is rejected at
     * construction.
     */
    public ActionRunnable(UploadController controller, ComponentFactory factory) {
        kind = 7;
        Objects.requireNonNull(controller);
        this.payload = controller;
    }

    /**
     * Each case casts payload on its own; the shared local lowerUrl is used only by case 1.
     */
    @Override
    public final void run() {
        String lowerUrl;
        switch (kind) {
            // The scroll state is set to 0 before populate rebuilds the pages, so the rebuild runs
            // with that state already in place.
            case 0:
                PagerView pager = (PagerView) payload;
                pager.setScrollState(0);
                pager.populate();
                break;
            // Long press on a link: flags the press, gives haptic feedback, then copies the link
            // text when an action holder exists or, without one, falls back to an ordinary click
            // on the span.
            case 1:
                W0.SpanClickEvent sce = (W0.SpanClickEvent) payload;
                kb.LinkMovementFactory factory = (kb.LinkMovementFactory) sce.linkFactory;
                factory.longPressed = true;
                TextView view = (TextView) sce.view;
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                factory.startLinkPress(view);
                SpanSelection selection = SpanSelection.of(view, (ClickableSpan) sce.span);
                LinkActionHolder actionHolder = factory.actionHolder;
                if (actionHolder != null) {
                    MessageBinder binder = (MessageBinder) actionHolder.binder;
                    String url = (String) selection.url;
                    Intrinsics.checkNotNullParameter(url, "url");
                    List<String> protocols = (List<String>) CollectionsKt.listOf(new String[]{"mailto:", "tel:"});
                    lowerUrl = url;
                    // Strip the scheme so only the address or number is copied
                    for (String protocol : protocols) {
                        if (StringsKt.startsWith(lowerUrl, protocol, false)) {
                            lowerUrl = StringsKt.removePrefix(lowerUrl, protocol);
                        }
                    }
                    // Nothing is copied when stripping leaves an empty string, as with a bare
                    // "tel:", or when the holder has no binder.
                    if (lowerUrl.length() > 0 && binder != null) {
                        LiveChatUtil.copyText(lowerUrl);
                    }
                } else {
                    ((ClickableSpan) selection.span).onClick(view);
                }
                break;
            // The Hashtable payload goes to the dispatcher under "libraryproperties" only if a
            // dispatcher is set; sync is then marked ready and the launcher hidden. Any exception
            // is logged and swallowed, so it never escapes to the thread that runs this.
            case 2:
                try {
                    events.EventDispatcher sink = TimeUtil.dispatcher;
                    if (sink != null) {
                        sink.dispatch((Hashtable) payload, "libraryproperties");
                    }
                    ChatSync.setReady(true);
                    LauncherState.setVisible(false);
                } catch (Exception exception) {
                    LiveChatUtil.log(exception);
                }
                break;
            // Flushes the queue of the upload handler given at construction.
            case 3:
                ((UploadHandler) payload).queue.flush();
                break;
            // Calls the connector's disconnect callback directly, with a ComponentName for the
            // measurement service built from the owning app's context.
            case 4:
                ServiceConnectionHandler wrapper = (ServiceConnectionHandler) payload;
                ServiceConnector connector = wrapper.connector;
                Context context = ((AppMeasurementImpl) connector.owner).context;
                connector.onServiceDisconnected(
                        new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService")
                );
                break;
            // Follows the task's target to its connector, checks that the owner's scheduler is
            // ready, then posts a new ServiceCallTask for that connector on it.
            case 5:
                ServiceConnector connector1 = ((ServiceConnectionHandler) ((MeasurementTask) payload).target).connector;
                WorkerScheduler scheduler = ((AppMeasurementImpl) connector1.owner).scheduler;
                AppMeasurementImpl.checkReady(scheduler);
                scheduler.post(new ServiceCallTask(connector1, 0));
                break;
            // App moved to the background: logs it, sets the stored background flag, marks the
            // session started, may schedule an alarm, asks the service for an app-info upload and,
            // when the flag is on, schedules a batch upload.
            case 6:
                BackgroundEvent bg = (BackgroundEvent) payload;
                SessionTracker controller = (SessionTracker) bg.holder.session;
                controller.ensureInitialized();
                AppMeasurementImpl app = (AppMeasurementImpl) controller.owner;
                DiagnosticsLogger logger = app.logger;
                AppMeasurementImpl.checkReady(logger);
                logger.backgroundLog.info("Application going to the background");
                MeasurementPreferences prefs = app.prefs;
                AppMeasurementImpl.checkInitialized(prefs);
                prefs.backgroundFlag.set(true);
                controller.ensureInitialized();
                controller.started = true;
                ConfigReader config = app.config;
                AlarmScheduler alarm = controller.alarmScheduler;
                // Only when the config reports disabled is the alarm scheduled from the event's
                // start time, and its handle cancelled right after.
                if (!config.isEnabled()) {
                    long startElapsed = bg.startTime;
                    alarm.schedule(startElapsed, false, false);
                    AlarmHandle handle = (AlarmHandle) alarm.handle;
                    handle.cancel();
                }
                DiagnosticsLogger logger1 = app.logger;
                AppMeasurementImpl.checkReady(logger1);
                Long timestamp = bg.timestamp;
                logger1.timestampLog.debug(timestamp, "Application backgrounded at: timestamp_millis");
                EventProcessor eventProcessor = app.processor;
                AppMeasurementImpl.checkActive(eventProcessor);
                eventProcessor.ensureInitialized();
                eventProcessor.verifyState();
                AppMeasurementImpl processorOwner = (AppMeasurementImpl) eventProcessor.owner;
                ServiceConnector connector2 = processorOwner.connector();
                connector2.ensureInitialized();
                connector2.verifyState();
                // The labeled block lets the version check skip only the service request with
                // break, while the batch-upload step after it still runs.
                requestService: {
                    // A connected service older than version 242600 gets no request
                    if (connector2.isReady()) {
                        MeasurementUtils utils = ((AppMeasurementImpl) connector2.owner).utils;
                        AppMeasurementImpl.checkInitialized(utils);
                        if (utils.getVersion() < 242600) {
                            break requestService;
                        }
                    }

                    // Reached when the connector is not ready, or is ready with version 242600 or
                    // higher; the connector is fetched and checked again before the request is
                    // built and enqueued as an AppInfoTask.
                    connector2 = processorOwner.connector();
                    connector2.ensureInitialized();
                    connector2.verifyState();
                    AppInfo request = connector2.request(true);
                    connector2.enqueue(new AppInfoTask(connector2, request, 2));
                }

                long delay;
                // Example: when isPackageAllowed returns true for this package and config.appId
                // the delay is 1000 ms, otherwise the package's batch-latency flag value is used;
                // either way the delay is logged and passed to scheduleUpload.
                if (config.isFlagEnabled(null, MeasurementFlags.sgtmEnabled)) {
                    MeasurementUtils utils = app.utils;
                    AppMeasurementImpl.checkInitialized(utils);
                    context = app.context;
                    if (utils.isPackageAllowed(context.getPackageName(), config.appId)) {
                        delay = 1000L;
                    } else {
                        delay = config.getLong(context.getPackageName(), MeasurementFlags.sgtmBatchLatency);
                    }
                    AppMeasurementImpl.checkReady(logger1);
                    Long lowerUrl1 = delay;
                    logger1.debugLog.debug(lowerUrl1, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    AppMeasurementImpl.checkPresent(app.uploadScheduler);
                    app.uploadScheduler.scheduleUpload(delay);
                }
                break;
            // Builds each upload component in turn, calling init before attaching it to the
            // controller, then sets the initialized flag, flushes storage, prunes stale trigger
            // rows, seeds the connection timestamp and calls finish, in that order.
            case 7:
                UploadController uploadController = (UploadController) payload;
                uploadController.getServiceHandler().ensureInitialized();
                uploadController.wakeupHelper = new WakeupHelper(uploadController);
                app.notification.StorageHelper storageHelper = new app.notification.StorageHelper(uploadController);
                storageHelper.init();
                uploadController.storage = storageHelper;
                ConfigReader configReader = uploadController.getConfig();
                UploadJobScheduler batchScheduler = uploadController.uploadScheduler;
                Checks.checkNotNull(batchScheduler);
                // The config reader is pointed at the controller's own upload scheduler, which
                // must be present at this point.
                configReader.scheduler = batchScheduler;
                ConnectionHelper connectionHelper = new ConnectionHelper(uploadController);
                connectionHelper.init();
                uploadController.connection = connectionHelper;
                ReceiverRegistrar receiverRegistrar = new ReceiverRegistrar(uploadController);
                receiverRegistrar.init();
                uploadController.receiver = receiverRegistrar;
                StatusReporter statusReporter = new StatusReporter(uploadController, 1);
                statusReporter.init();
                uploadController.status = statusReporter;
                ScheduleHelper scheduleHelper = new ScheduleHelper(uploadController);
                scheduleHelper.init();
                uploadController.schedule = scheduleHelper;
                uploadController.handler = new UploadHandler(uploadController);
                // A mismatch between expected and initialized component counts only logs a
                // warning; setup still continues and the initialized flag is set anyway.
                if (uploadController.expectedComponents != uploadController.initializedComponents) {
                    DiagnosticsLogger diagnosticsLogger = uploadController.getLogger();
                    Integer integer = uploadController.expectedComponents;
                    Integer integer1 = uploadController.initializedComponents;
                    diagnosticsLogger.initLog.warn(integer, integer1, "Not all upload components initialized");
                }
                // Set only after every component above has been attached and the count check has
                // run.
                uploadController.initialized.set(true);
                DiagnosticsLogger diagnosticsLogger = uploadController.getLogger();
                diagnosticsLogger.debugLog.info("UploadController is now fully initialized");
                uploadController.getServiceHandler().ensureInitialized();
                // storage is read back from the controller and passed through checkStorage before
                // each of the two uses below.
                storageHelper = uploadController.storage;
                UploadController.checkStorage(storageHelper);
                storageHelper.flush();
                storageHelper = uploadController.storage;
                UploadController.checkStorage(storageHelper);
                storageHelper.ensureInitialized();
                storageHelper.verifyState();
                // Pruning happens only when trigger URIs exist and the staleTriggerAge flag is
                // nonzero; an age of 0 turns it off.
                if (storageHelper.hasTriggerUris()) {
                    MeasurementFlags.Flag<Long> staleAge = MeasurementFlags.staleTriggerAge;
                    if (((Long) staleAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase db = storageHelper.getDatabase();
                        AppMeasurementImpl app1 = (AppMeasurementImpl) storageHelper.owner;
                        app1.triggerStore.getClass();
                        // abs() removes rows too far from now in either direction. Example: age
                        // 5000 and now 100000 delete a row at 94000 (6000 off) but keep one at
                        // 96000 (4000 off); the cast turns the string-bound age back into an
                        // integer.
                        int rowsDeleted = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(staleAge.get(null))});
                        // delete returns the affected row count, so a log line appears only when
                        // at least one row was removed.
                        if (rowsDeleted > 0) {
                            DiagnosticsLogger logger2 = app1.logger;
                            AppMeasurementImpl.checkReady(logger2);
                            Integer deleted = rowsDeleted;
                            logger2.debugLog.debug(deleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }

                // A stored 0 means no timestamp was ever recorded, so the current time is written
                // once and later runs keep the first value.
                if (uploadController.connection.timestamp.get() == 0L) {
                    LongPreference timestamps = uploadController.connection.timestamp;
                    uploadController.getClock().getClass();
                    timestamps.set(System.currentTimeMillis());
                }
                // finish runs last, after storage, pruning and the timestamp are all done.
                uploadController.finish();
                break;
            // Schedules a batch upload on the owner's scheduler, using the batchLatency flag's
            // current value as the latency.
            case 8:
                C0.ContextProvider provider = (C0.ContextProvider) payload;
                AppMeasurementImpl app2 = (AppMeasurementImpl) provider.owner;
                AppMeasurementImpl.checkPresent(app2.uploadScheduler);
                Long latency = (Long) MeasurementFlags.batchLatency.get(null);
                app2.uploadScheduler.scheduleUpload(latency);
                break;
            // Only a trigger API level of exactly 1 cancels any pending trigger fetch and starts a
            // new thread running EventTrigger; every other level logs that the app is not
            // eligible.
            case 9:
                AppMeasurementImpl eventsReady = (AppMeasurementImpl) payload;
                MeasurementUtils measurementUtils = eventsReady.utils;
                AppMeasurementImpl.checkInitialized(measurementUtils);
                measurementUtils.ensureInitialized();
                if (measurementUtils.getTriggerApiLevel() == 1L) {
                    EventProcessor processor = eventsReady.processor;
                    AppMeasurementImpl.checkActive(processor);
                    processor.ensureInitialized();
                    DelayedTask job = processor.triggerFetchTask;
                    if (job != null) {
                        job.cancel();
                    }
                    AppMeasurementImpl.checkActive(processor);
                    // A new thread is started on each run, and run returns without waiting for it.
                    Thread t = new Thread(new EventTrigger(processor, 3));
                    t.start();
                } else {
                    DiagnosticsLogger logger2 = eventsReady.logger;
                    AppMeasurementImpl.checkReady(logger2);
                    logger2.warningLog.info("registerTrigger called but app not eligible");
                }
                break;
            // Clears the thumb's pressed state, then calls drawableStateChanged so its drawables
            // are updated without it.
            case 10:
                ThumbView tv = (ThumbView) payload;
                tv.pressedState = null;
                tv.drawableStateChanged();
                break;
            // Opens the toolbar's overflow menu.
            case 11:
                Toolbar tb = (Toolbar) payload;
                tb.showOverflowMenu();
                break;
            // Timeout release of a wake lock, done while holding the holder's lock object, and
            // logged as an error before releasing.
            case 12:
                WakeLockHolder locker = (WakeLockHolder) payload;
                synchronized (locker.lock) {
                    if (locker.isHeld()) {
                        Log.e("WakeLock", String.valueOf(locker.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        locker.release();
                        // If one release still leaves the lock held, refCount is forced to 1 and
                        // release is called again, so this forced release does not depend on how
                        // many acquires were outstanding.
                        if (locker.isHeld()) {
                            locker.refCount = 1;
                            locker.release();
                        }
                    }
                }
                break;
            // Calls the cancel listener while holding the entry's handle lock; a null callback
            // means no listener is notified.
            case 13:
                ListenerEntry th = (ListenerEntry) payload;
                synchronized (th.handle) {
                    OnCanceledListener dtp = (OnCanceledListener) th.callback;
                    if (dtp != null) {
                        dtp.onCanceled();
                    }
                }
                break;
            // tryStart, called under the refresher's monitor, decides whether this run goes ahead;
            // only then is started set, and the token check runs after the lock is released.
            case 14:
                TokenRefresher tr = (TokenRefresher) payload;
                boolean fetch = false;
                synchronized (tr) {
                    fetch = tr.tryStart();
                    if (fetch) {
                        synchronized (tr) {
                            tr.started = true;
                        }
                    }
                }
                if (fetch) {
                    TokenInfo info = tr.tokenStore.getToken();
                    tr.clock.getClass();
                    Date newTime = new Date(System.currentTimeMillis());
                    // If now is still before the token's expiry, only a later refresh is
                    // scheduled. Otherwise both results from futureSource are combined,
                    // ExecutionTask runs on the executor, and ResultHandler receives the outcome.
                    if (newTime.before(info.expiry)) {
                        tr.scheduleRefresh();
                    } else {
                        FutureSource hw = (FutureSource) tr.futureSource;
                        ResultTask accessTask = hw.getFirst();
                        ResultTask refreshTask = hw.getSecond();
                        ResultTask combinedResult = ThemeColorResolver.combine(accessTask, refreshTask);
                        ExecutionTask executionTask = new ExecutionTask(tr, accessTask, refreshTask, 7);
                        combinedResult = combinedResult.then(tr.executor, executionTask);
                        ResultTask processedResult = ThemeColorResolver.combine(combinedResult);
                        ResultHandler resultHandler = new ResultHandler(tr, combinedResult);
                        processedResult.addListener(tr.executor, resultHandler);
                    }
                }
                break;
            // Polls playback: if the position moved since lastPosition the view is reset, then
            // this same runnable is reposted after 200 ms in state 2, 500 ms in state 3 while
            // playing, 1000 ms in state 3 while not playing. Any other state, or a null
            // controller, ends the loop.
            case 15:
                PlayerView pv = (PlayerView) payload;
                PlaybackController playbackController = pv.controller;
                if (playbackController != null) {
                    if (playbackController.getPosition() != pv.lastPosition) {
                        pv.reset();
                    }
                    int state = pv.controller.getState();
                    Handler handler = pv.handler;
                    if (state == 2) {
                        handler.postDelayed(this, 200L);
                    } else if (state == 3) {
                        if (pv.controller.isPlaying()) {
                            handler.postDelayed(this, 500L);
                        } else {
                            handler.postDelayed(this, 1000L);
                        }
                    }
                }
                break;
            // Runs doWork synchronously on the current thread and completes the worker's future
            // with the result; any Throwable is set on that future instead of escaping run.
            case 16:
                Worker worker = (Worker) payload;
                try {
                    ListenableWorker.Result result = worker.doWork();
                    androidx.work.WorkerFutures.of(worker).set(result);
                } catch (Throwable throwable) {
                    androidx.work.WorkerFutures.of(worker).setException(throwable);
                }
                break;
            // Any other kind settles a bottom sheet: while the drag helper is still moving,
            // applyState gets targetState; with no motion left but the behavior in state 2,
            // targetState is set directly.
            default:
                SheetHolder sheetHolder = (SheetHolder) payload;
                sheetHolder.scheduled = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetHolder.behavior;
                ViewDragHelper dragHelper = com.google.android.material.bottomsheet.SettleAccess.dragHelper(bottomSheetBehavior);
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    sheetHolder.applyState(sheetHolder.targetState);
                } else if (bottomSheetBehavior.getState() == 2) {
                    com.google.android.material.bottomsheet.SettleAccess.setStateInternal(bottomSheetBehavior, sheetHolder.targetState);
                }
                break;
        }
    }
}
