package com.zoho.salesiqembed;

import android.content.Context;

/** Public-API helpers of the embedding SDK. */
public final class h_2 {
    private h_2() {
    }

    /** The host app's label, sent with tracking events; null without a context. */
    public static Object a(Context context) {
        return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
