/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.List;

public class AppIdentity extends Component {
    public Long sdkVersion;
    public Long dynamiteVersion;
    public String packageName;
    public String installerPackageName;
    public String versionName;
    public String appName;
    public String googleAppId;
    public String trackedId;
    public int versionCode;
    public int featureFlag;
    public long identityTimestamp;
    public List<String> safelistedEvents;

    public AppIdentity(AppMeasurementImpl owner, long sdkVersion, long dynamiteVersion) {
        super(owner);
        this.sdkVersion = sdkVersion;
        this.dynamiteVersion = dynamiteVersion;
    }

    public String getAppPackageName() {
        return packageName;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    /** The identity changed: stamps the time so it is sent again. */
    public void refresh() {
        identityTimestamp = System.currentTimeMillis();
    }
}
