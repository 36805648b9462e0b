package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/** The app's default preferences, which the SDK's encrypted-preferences migration reads. */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    public static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MobilistenInitProvider.application);
    }
}
