/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Initialization parameters: the init version and the consent bundle. */
public final class InitializationParams {
    public long initVersion;
    public Bundle consentBundle;
}
