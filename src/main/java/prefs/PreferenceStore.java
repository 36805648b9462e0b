package prefs;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

    /** The text stored under the key; empty when none is stored. */
    public static SalesIQResult read(PreferenceStore store, String key) {
        return new SalesIQResult(store.preferences.getString(key, ""));
    }

    /** Whether the SDK's preferences hold the key, as a Boolean. */
    public static SalesIQResult find(String key) {
        return new SalesIQResult(AppConfig.getPreferences().contains(key));
    }

    public static Write put(PreferenceKey key, Object value) {
        Write write = new Write();
        write.pendingValues.put(key, value);
        return write;
    }

    /** An empty pending write, to fill through pendingValues. */
    public static Write edit() {
        return new Write();
    }

    /** The set of texts stored under the key, or null. */
    public static Set<String> getStringSet(PreferenceKey key) {
        Set<String> stored = AppConfig.getPreferences().getStringSet(key.name(), null);
        return stored == null ? null : new HashSet<>(stored);
    }

    /** The text stored under the key, or null. */
    public static String get(PreferenceKey key) {
        return AppConfig.getPreferences().getString(key.name(), null);
    }

    /** A pending write of values to the SDK's preferences, by key. */
    public static final class Write {
        public final Map<Object, Object> pendingValues = new LinkedHashMap<>();

        /** Writes at once when synchronous, else in the background. */
        public void save(boolean synchronous) {
            SharedPreferences.Editor editor = AppConfig.getPreferences().edit();
            for (Map.Entry<Object, Object> entry : pendingValues.entrySet()) {
                String name = ((PreferenceKey) entry.getKey()).name();
                if (entry.getValue() instanceof Set) {
                    editor.putStringSet(name, (Set<String>) entry.getValue());
                } else {
                    editor.putString(name, String.valueOf(entry.getValue()));
                }
            }
            if (synchronous) {
                editor.commit();
            } else {
                editor.apply();
            }
        }

        public void commit(boolean synchronous) {
            save(synchronous);
        }
    }
}
