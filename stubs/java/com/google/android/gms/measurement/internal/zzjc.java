/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.measurement.internal;

import app.notification.UploadController;

/** The service-side binder. */
public class zzjc {
    public final UploadController M;

    public zzjc(UploadController controller) {
        M = controller;
    }
}
