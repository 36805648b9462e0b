/*
 * Scan-completion callback whose handler does nothing with the reported path or URI.
 */
package app.chat.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
