/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package appinfo;

import android.content.Context;

public final class PackageInspector {
    private final Context context;

    private PackageInspector(Context context) {
        this.context = context;
    }

    public static PackageInspector of(Context context) {
        return new PackageInspector(context);
    }

    /** Instant apps are restricted. */
    public boolean isRestricted() {
        return context.getPackageManager().isInstantApp();
    }
}
