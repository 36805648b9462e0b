/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package persistence;

import app.notification.MeasurementPreferences;

public final class LongPreference {
    private final MeasurementPreferences preferences;
    private final String key;

    public LongPreference(MeasurementPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public long get() {
        return preferences.getPrefs().getLong(key, 0L);
    }

    public void set(long value) {
        preferences.getPrefs().edit().putLong(key, value).apply();
    }

    /** The session code's name for set. */
    public void h(long value) {
        set(value);
    }
}
