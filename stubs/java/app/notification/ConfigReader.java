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

    public Object getVersion() {
        return 130000L;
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

    public boolean isServiceSide() {
        return false;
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
