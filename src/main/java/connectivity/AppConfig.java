package connectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * The SDK's preferences and the device's network state.
 */
public final class AppConfig {
    public static final String PREFERENCES_NAME = "siq_session";

    private static final Fonts fonts = new Fonts();

    private AppConfig() {
    }

    /** The typefaces of the chat screen's texts. */
    public static final class Fonts {
        public final Typeface titleFont = Typeface.DEFAULT_BOLD;
        public final Typeface subtitleFont = Typeface.DEFAULT;
    }

    public static Fonts getFonts() {
        return fonts;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static SharedPreferences getPreferences() {
        return MobilistenInitProvider.application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MobilistenInitProvider.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a chat may be started now: the SDK and its chats are enabled for this app. */
    public static boolean canStartChat() {
        return getPreferences().getBoolean("sdk_enabled", true) && getPreferences().getBoolean("chat_enabled", true);
    }

    /** The agent string the chat server's visitor calls carry. */
    public static String getPexAgent(boolean withLanguage) {
        String agent = "android/" + android.os.Build.VERSION.SDK_INT + " " + android.os.Build.MODEL;
        return withLanguage ? agent + " " + java.util.Locale.getDefault().getLanguage() : agent;
    }
}
