/*
 * Lets Android rebuild SavedState from a parcel: both createFromParcel forms pass the parcel to
 * SavedState's constructor, and the one without a loader passes null as the class loader.
 */
package ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator of the pager's saved state (kind 9) from a parcel. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedState> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader);
    }

    @Override
    public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        // Each slot starts null, for the framework to fill.
        return new SavedState[size];
    }
}
