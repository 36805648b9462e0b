/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.Context;

public final class AppIdResolver {
    private AppIdResolver() {
    }

    /** The app id given by the source, else the string resource google_app_id. */
    public static String resolve(Context context, Object source) {
        if (source != null) {
            return source.toString();
        }
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
