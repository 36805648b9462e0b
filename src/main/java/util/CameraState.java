package util;

import android.net.Uri;

/** Where the camera writes the photo being taken for the chat, until its result comes back. */
public final class CameraState {
    public static Uri capturedImageUri;

    private CameraState() {
    }
}
