package manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import app.launcher.LauncherController;
import config.InitConfig;

/**
 * The SDK's runtime state for one application: the pending init listener and callbacks, the init
 * settings, the main thread and the activities the user moves between.
 */
public class ApplicationManager implements Application.ActivityLifecycleCallbacks {
    public static Activity previousActivity;
    public static Activity currentActivity;
    public static boolean receiverRegistered;
    public static boolean initialised;
    public static boolean applicationActive;
    public static boolean tokenRefreshing;
    public static Context context;
    private static Handler handler;

    public final Application application;
    public InitListener initListener;
    public InitConfig initConfig;
    /** Waits for the device registration with the chat server. */
    public RegisterListener registerListener;
    /** Waits for init to report success. */
    public RegisterListener initSuccessListener;

    public ApplicationManager(Application application) {
        this.application = application;
        context = application;
    }

    /** A handler on the main thread. */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Keeps the listener to tell of later init results. */
    public void attachListener(InitListener listener) {
        if (listener != null) {
            this.initListener = listener;
        }
    }

    /** Starts or stops tracking the activities for the installed manager. */
    public static void trackActivities(Application application, boolean track) {
        ApplicationManager manager = MobilistenInitProvider.applicationManager;
        if (manager == null) {
            return;
        }
        if (track) {
            application.registerActivityLifecycleCallbacks(manager);
        } else {
            application.unregisterActivityLifecycleCallbacks(manager);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (currentActivity != activity) {
            previousActivity = currentActivity;
            currentActivity = activity;
        }
        LauncherController.showOn(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
