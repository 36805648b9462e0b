/*
 * Runs off the main thread. It saves the image at url through ImageSaver, inserts the saved file
 * into the media store, and opens a share chooser for the resulting content URI on the UI thread.
 * If saving fails, insertion throws or no URI comes back, the task simply ends and nothing is
 * shown to the visitor.
 */
package imaging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.provider.MediaStore;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

/** Downloads an image into the SDK's images folder, adds it to the gallery and offers it to share. */
public final class ImageShareTask implements Runnable {
    private final String url;
    private final Activity activity;
    private final String fileName;

    public ImageShareTask(Object listener, String url, Activity activity, String fileName) {
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File file = ImageSaver.save(url, fileName);
        if (file == null) {
            return;
        }
        String uri;
        try {
            // insertImage copies the file into the gallery and returns its content URI as a
            // string, or null when it cannot.
            uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getPath(), fileName, null);
        } catch (Exception e) {
            LiveChatUtil.log(e);
            return;
        }
        if (uri == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity has to run on the UI thread, and the read-permission flag lets the chosen
        // app open the URI.
        activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(share, null)));
    }
}
