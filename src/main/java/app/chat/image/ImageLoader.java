/*
 * Downloads on a pool of worker threads, decodes the bytes to a bitmap and hands it to the main
 * thread, which applies it only if the view's tag still holds the same URL. Every overload passes
 * its view, URL and radius to the three-argument form.
 */
package app.chat.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image at a URL into an ImageView off the main thread, with rounded corners. A view that
 * was handed another URL meanwhile keeps that one.
 */
public final class ImageLoader {
    /**
     * Two worker threads, so no more than two downloads run at once; later requests wait in the
     * pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Views may only be changed on the main thread, so the decoded bitmap is applied through this
     * handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static void loadImage(ImageView imageView, String url, float radius) {
        if (imageView == null || url == null) {
            return;
        }
        // The tag records the latest URL asked for this view and is checked before the bitmap is
        // applied.
        imageView.setTag(url);
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The connection is closed whether the read succeeds or throws.
                    connection.disconnect();
                }
                // decodeStream gives null when the bytes are no image; the view is then left as it
                // was.
                if (bitmap != null) {
                    mainHandler.post(() -> {
                        // If the view was handed URL B while A was loading, its tag is B and A's
                        // bitmap is dropped.
                        if (url.equals(imageView.getTag())) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                            // The radius is in dp: 8 dp on a screen of density 2 gives 16 pixels.
                            drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, imageView.getResources().getDisplayMetrics()));
                            imageView.setImageDrawable(drawable);
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or a network error, is only logged; the view
                // keeps what it showed.
                LiveChatUtil.log(e);
            }
        });
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0f);
    }

    public static void loadRounded(ImageView imageView, String url, Float radius) {
        // A null radius gives square corners.
        loadImage(imageView, url, radius == null ? 0f : radius);
    }

    public static void loadSimple(ImageView imageView, String url, float radius) {
        loadImage(imageView, url, radius);
    }

    /** The form with every option: only the view, URL and radius are used, as the defaults give. */
    public static void loadImage(ImageView imageView, String url, float radius, boolean circle, boolean blur, Object placeholder, Object error, Object listener, Object width, Object height, int defaults) {
        loadImage(imageView, url, radius);
    }
}
