package ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import appcontext.ContextProvider;

/** Short messages to the visitor. */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    /** Shows the string resource as a toast, on the main thread. */
    public static void showToast(int stringRes) {
        Context context = ContextProvider.getAppContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToastRes(int stringRes) {
        showToast(stringRes);
    }

    /** Shows the text as a toast for the duration (a Toast length), on the main thread. */
    public static void showToast(int duration, String text) {
        Context context = ContextProvider.getAppContext();
        if (context != null && text != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
        }
    }

    /** The package name of the app the SDK runs in. */
    public static String packageName() {
        return ContextProvider.getAppContext().getPackageName();
    }
}
