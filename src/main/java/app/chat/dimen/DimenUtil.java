package app.chat.dimen;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels of this device. */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dpToPx(int dp) {
        return floatDpToPx(dp);
    }

    public static int floatDpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
