/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package health;

import app.notification.MeasurementPreferences;

/** A counter kept in the measurement preferences under its three keys. */
public final class HealthMonitor {
    public MeasurementPreferences preferences;
    public String startKey;
    public String countKey;
    public String valueKey;
    public long interval;
}
