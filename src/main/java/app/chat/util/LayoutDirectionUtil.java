/*
 * Decides right-to-left layout from the default locale alone, needing no view or context, so any
 * caller can use it.
 */
package app.chat.util;

import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

/** The layout direction of the user's language. */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
