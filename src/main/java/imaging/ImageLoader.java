package imaging;

import android.widget.ImageView;

/** Loads a card's image into a view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Loads the image with the corner radius; the bits of defaults mark the arguments the caller
     * left out, which keep their plain values.
     */
    public static void loadImage(ImageView view, String url, float radius, boolean circle, boolean fit, Object placeholder, Object error, Object listener, Object size, Object key, int defaults) {
        app.chat.image.ImageLoader.loadImage(view, url, radius);
    }

    public static void loadSimple(ImageView view, String url, float radius) {
        app.chat.image.ImageLoader.loadSimple(view, url, radius);
    }
}
