package prefs;

import android.content.SharedPreferences;

import connectivity.AppConfig;
import keys.PreferenceKey;
import outcome.SalesIQResult;

/**
 * Reads and writes the SDK's preference values as text, each under its key's name.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The text stored under the key, or null. */
    public static SalesIQResult read(PreferenceStore store, String key) {
        return new SalesIQResult(store.preferences.getString(key, null));
    }

    /** Whether the SDK's preferences hold the key, as a Boolean. */
    public static SalesIQResult find(String key) {
        return new SalesIQResult(AppConfig.getPreferences().contains(key));
    }

    public static Write put(PreferenceKey key, Object value) {
        return new Write(key, value);
    }

    /** A pending write of one value to the SDK's preferences. */
    public static final class Write {
        private final PreferenceKey key;
        private final Object value;

        Write(PreferenceKey key, Object value) {
            this.key = key;
            this.value = value;
        }

        /** Writes at once when synchronous, else in the background. */
        public void save(boolean synchronous) {
            SharedPreferences.Editor editor = AppConfig.getPreferences().edit().putString(key.name(), String.valueOf(value));
            if (synchronous) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }
}
