package F8;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Downloads an image into the Mobilisten Images folder and offers it to share. */
public final class a_2 implements Runnable {
    private final String url;
    private final Activity activity;
    private final String fileName;

    public a_2(Object listener, String url, Activity activity, String fileName) {
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File file = i_2.save(url, fileName);
        if (file == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".siqfileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(share, null)));
    }
}
