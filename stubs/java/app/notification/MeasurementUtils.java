/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicLong;

public class MeasurementUtils extends Component {
    public final AtomicLong randomIdSeed = new AtomicLong();

    public MeasurementUtils(AppMeasurementImpl owner) {
        super(owner);
    }

    /** Event names are 1 to 40 letters, digits or underscores, starting with a letter. */
    public boolean isValidEventName(String kind, String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]{0,39}");
    }

    public boolean matchesDebugApp(String packageName, String debugApp) {
        return packageName != null && packageName.equals(debugApp);
    }

    public long getTriggerApiLevel() {
        return android.os.Build.VERSION.SDK_INT >= 33 ? 1L : 0L;
    }

    public boolean hasPermission(String permission) {
        return ((AppMeasurementImpl) owner).context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app declares the measurement receiver, enabled. */
    public static boolean isReceiverEnabled(Context context) {
        try {
            return context.getPackageManager().getReceiverInfo(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app declares the measurement service, enabled. */
    public static boolean isServiceEnabled(Context context) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context, ServiceConnector.SERVICE_CLASS), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deliverLong(com.google.android.gms.internal.measurement.BundleReceiver callback, Long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("r", value);
        try {
            callback.receive(bundle);
        } catch (RemoteException e) {
            ((AppMeasurementImpl) owner).logger.error.logValue(e, "Error returning long value to wrapper");
        }
    }

    public final java.util.Set<String> allowedPackages = new java.util.HashSet<>();

    /** Version of the measurement service: the services version that the app's manifest declares, 0 without one. */
    public int getVersion() {
        return ((Long) ((AppMeasurementImpl) owner).config.getVersion()).intValue();
    }

    public boolean isPackageAllowed(String packageName, String appId) {
        return allowedPackages.contains(packageName);
    }
}
