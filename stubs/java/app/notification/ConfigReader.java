/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

/** Reads the measurement settings from the manifest meta-data. */
public class ConfigReader extends Component {
    public String debugApp = System.getProperty("debug.firebase.analytics.app", "");

    public ConfigReader(AppMeasurementImpl owner) {
        super(owner);
    }

    public BaseBundle getMetadata() {
        try {
            android.content.Context context = ((AppMeasurementImpl) owner).context;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The services version that the app's manifest declares, 0 without one. */
    public Object getVersion() {
        BaseBundle metadata = getMetadata();
        return metadata == null ? 0L : (long) metadata.getInt("com.google.android.gms.version");
    }

    public boolean isFlagEnabled(String appId, MeasurementFlags.Flag<Boolean> flag) {
        return flag.get(null);
    }

    public Boolean getBooleanMetadata(String key) {
        BaseBundle metadata = getMetadata();
        return metadata == null || !metadata.containsKey(key) ? null : (Boolean) metadata.getBoolean(key);
    }

    /** A manifest consent default: unset when the key is missing. */
    public ConsentValue getConsentDefault(String key, boolean unused) {
        Boolean value = getBooleanMetadata(key);
        return value == null ? ConsentValue.UNINITIALIZED : value ? ConsentValue.GRANTED : ConsentValue.DENIED;
    }

    /** The service side runs in the services' own package. */
    public boolean isServiceSide() {
        return "com.google.android.gms".equals(((AppMeasurementImpl) owner).context.getPackageName());
    }

    public boolean hasExplicitCollectionSetting() {
        return getBooleanMetadata("firebase_analytics_collection_enabled") != null;
    }

    public String appId;
    public UploadJobScheduler scheduler;

    public boolean isEnabled() {
        return ((AppMeasurementImpl) owner).isEnabled();
    }

    public long getLong(String appId, MeasurementFlags.Flag<Long> flag) {
        return flag.get(null);
    }
}
