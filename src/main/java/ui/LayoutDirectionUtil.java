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
}
