/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The service connection callbacks of a connector; each is handled on the measurement worker. */
public class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceConnector connector;

    public ServiceConnectionHandler(ServiceConnector connector) {
        this.connector = connector;
    }

    private WorkerScheduler worker() {
        return ((AppMeasurementImpl) connector.owner).scheduler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof MeasurementService) {
            worker().post(() -> connector.onServiceConnected((MeasurementService) binder));
        } else {
            onConnectionFailed(new connection.ConnectionStatus(binder == null ? 1 : 7777));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        worker().post(new MeasurementTask(9, this, name));
    }

    public void onConnectionFailed(connection.ConnectionStatus status) {
        worker().post(new MeasurementTask(this, status));
    }
}
