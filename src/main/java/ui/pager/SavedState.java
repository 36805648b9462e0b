/*
 * Carries a pager's current position and its adapter's saved state across instance-state save and
 * restore. After the super state, writeToParcel writes position and then adapterState, and the
 * reading constructor reads them back in that same order, so the two must change together.
 */
package ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(9);
    public int position;
    public Parcelable adapterState;
    public ClassLoader loader;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * A null loader falls back to this class's loader; that loader reads adapterState and is kept
     * in loader for later restoring.
     */
    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        if (loader == null)
            loader = SavedState.class.getClassLoader();
        this.position = in.readInt();
        this.adapterState = in.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentPager.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" position=");
        return StringBuilderUtil.appendAndBuild(sb, position, "}");
    }
}
