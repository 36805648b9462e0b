/*
 * Wraps a push's Bundle so it can travel as a Parcelable. writeToParcel writes only that bundle,
 * and CREATOR reads it back into a new payload.
 */
package push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** The data a chat push carries, as the app receives it. */
public final class PushPayload implements Parcelable {
    public final Bundle data;

    public PushPayload(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel source) {
            // This class's loader lets classes stored inside the bundle be found when it is read
            // back.
            return new PushPayload(source.readBundle(PushPayload.class.getClassLoader()));
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };
}
