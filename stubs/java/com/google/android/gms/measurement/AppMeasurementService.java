/* Stand-in for the measurement library's service (the measurement service of a device's Play services is not rebuilt): it keeps what its clients send it. */
package com.google.android.gms.measurement;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.notification.MeasurementService;

public class AppMeasurementService extends Service {
    public long screenId;
    public String screenName;
    public String screenClass;
    public String screenPackage;

    private final Binder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The in-process binder: calls reach this service directly. */
    final class LocalBinder extends Binder implements MeasurementService {
        @Override
        public void setCurrentScreen(long id, String name, String screenClassName, String packageName) {
            screenId = id;
            screenName = name;
            screenClass = screenClassName;
            screenPackage = packageName;
        }
    }
}
