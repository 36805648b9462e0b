/*
 * Gathers the SDK's fonts, its preferences file and device facts (network state, screen size,
 * pixel conversion) behind one eagerly built singleton and a set of static helpers. The font
 * fields live on the instance, which getInstance and getFontConfig both return. The static helpers
 * read the app context from ContextProvider on each call, so getPreferences returns null and
 * isNetworkAvailable returns false until that context exists.
 */
package config;

import android.graphics.Typeface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import appcontext.ContextProvider;

/** The SDK's preferences and device state: network, screen size. */
public final class AppConfig {
    public final Typeface regularTypeface = Typeface.DEFAULT;
    public final Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    /** The typeface of dialog titles. */
    public final Typeface typeface = mediumTypeface;
    /**
     * typeface and secondaryTypeface are the same object as mediumTypeface, and primaryTypeface is
     * regularTypeface; these aliases must come after the fields they copy, because Java
     * initialises fields in declaration order.
     */
    public final Typeface primaryTypeface = regularTypeface;
    public final Typeface secondaryTypeface = mediumTypeface;

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The SDK's preferences, or null before the SDK knows its application. */
    /** The SDK's fonts. */
    public static AppConfig getFontConfig() {
        return INSTANCE;
    }

    /** Maker and model of the device, as the chat server lists it. */
    public static String getDeviceInfo() {
        return chat.AppConfig.getClientInfo();
    }

    public static SharedPreferences getPreferences() {
        Context context = ContextProvider.getAppContext();
        // The file name matches connectivity.AppConfig's, so both classes read and write one
        // preferences store.
        return context == null ? null : context.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable() {
        Context context = ContextProvider.getAppContext();
        if (context == null) return false;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public static Point getDisplaySize() {
        // Uses the system resources' display metrics rather than those of any activity.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        return getDisplaySize().x;
    }

    public static int getScreenHeight() {
        return getDisplaySize().y;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 is 42.0, so 42, and 10 dp at 1.5 is
        // 15.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
