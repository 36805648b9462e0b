/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.internal.measurement;

/** The flag holder touched before a flag is read. */
public final class K3_2 {
    private K3_2() {
    }

    public static Object a() {
        return null;
    }
}
