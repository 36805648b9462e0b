package imaging;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import app.chat.ui.MediaScanListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Saves images shown in the SDK to the device's images folder (the one the image viewer's menu uses). */
public final class ImageSaver {
    private ImageSaver() {
    }

    /** The folder saved and shared images go to. */
    public static File imagesDir() {
        return new File(Environment.getExternalStorageDirectory(), "/Mobilisten/Mobilisten Images");
    }

    /** Saves the image at url under fileName, off the main thread; a saved image is scanned so that galleries list it. */
    public static void saveInBackground(Activity activity, String url, Object listener, String fileName) {
        new Thread(() -> {
            File saved = save(url, fileName);
            if (saved != null) {
                MediaScannerConnection.scanFile(activity, new String[] {saved.getPath()}, null, new MediaScanListener());
            }
        }).start();
    }

    /** Downloads the image into the folder; returns the file, or null when that fails. */
    static File save(String url, String fileName) {
        File dir = imagesDir();
        File file = new File(dir, fileName);
        try {
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            return file;
        } catch (Exception e) {
            LiveChatUtil.log(e);
            file.delete();
            return null;
        }
    }
}
