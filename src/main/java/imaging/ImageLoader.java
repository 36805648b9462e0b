package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.InputStream;
import java.net.URL;

/** Loads a card's image from its address into a view, off the main thread. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadSimple(ImageView view, String url, float radius) {
        view.setTag(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }).start();
    }
}
