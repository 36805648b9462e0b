package manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.listeners.RegisterListener;

/** The SDK's hold on the host application, its main thread and the callbacks waiting on init. */
public class ApplicationManager {
    public static Context context;
    private static Handler handler;

    public final Application application;
    public InitListener initListener;
    /** Waits for the device registration with the chat server. */
    public RegisterListener d;
    /** Waits for init to report success. */
    public RegisterListener e;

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
}
