/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package settings;

import app.notification.MeasurementPreferences;

public final class StringPreference {
    private final MeasurementPreferences preferences;
    private final String key;

    public StringPreference(MeasurementPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public String get() {
        return preferences.getPrefs().getString(key, null);
    }

    /** The session code's name for get. */
    public String k() {
        return get();
    }

    public void set(String value) {
        preferences.getPrefs().edit().putString(key, value).apply();
    }
}
