/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.measurement.internal;

import app.notification.AppMeasurementImpl;

/** The measurement API front end. */
public class AppMeasurementDynamiteService {
    public AppMeasurementImpl M;
}
