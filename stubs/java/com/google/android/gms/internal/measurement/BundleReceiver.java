/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives a bundle from the service. */
public interface BundleReceiver {
    void receive(Bundle bundle) throws RemoteException;
}
