/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.AppMeasurementImpl;

/** Hears that trigger URIs or upload batches are available. */
public final class AppReceiver extends BroadcastReceiver {
    private final AppMeasurementImpl measurement;

    public AppReceiver(AppMeasurementImpl measurement) {
        this.measurement = measurement;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        measurement.logger.debug.logValue(intent.getAction(), "App receiver called");
    }
}
