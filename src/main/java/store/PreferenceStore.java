package store;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import config.AppConfig;
import settings.PreferenceKey;

/** Typed preferences: values are collected in an editor and written to the SDK's preferences. */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static final class Editor {
        public final Map<Object, Object> pendingValues = new LinkedHashMap<>();

        /** Writes the pending values; synchronously when sync is set. */
        public boolean commit(boolean sync) {
            SharedPreferences preferences = AppConfig.getPreferences();
            if (preferences == null) return false;
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<Object, Object> entry : pendingValues.entrySet()) {
                String name = ((PreferenceKey) entry.getKey()).name();
                Object value = entry.getValue();
                if (value == null) editor.remove(name);
                else if (value instanceof Integer) editor.putInt(name, (Integer) value);
                else if (value instanceof Long) editor.putLong(name, (Long) value);
                else if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value);
                else editor.putString(name, value.toString());
            }
            if (sync) return editor.commit();
            editor.apply();
            return true;
        }
    }

    public static Editor edit() {
        return new Editor();
    }

    public static Editor put(PreferenceKey key, Object value) {
        Editor editor = new Editor();
        editor.pendingValues.put(key, value);
        return editor;
    }

    /** The stored value of key, or null. */
    public static Object get(PreferenceKey key) {
        SharedPreferences preferences = AppConfig.getPreferences();
        return preferences == null ? null : preferences.getAll().get(key.name());
    }
}
