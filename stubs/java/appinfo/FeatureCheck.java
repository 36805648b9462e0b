/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package appinfo;

import android.content.Context;

public final class FeatureCheck {
    private FeatureCheck() {
    }

    /** Whether the device has app-set ids, available from API 31. */
    public static boolean isAvailable(Context context) {
        return android.os.Build.VERSION.SDK_INT >= 31;
    }
}
