package imaging;

import android.widget.ImageView;

/** Loads a card's image into a view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadSimple(ImageView view, String url, float radius) {
        app.chat.image.ImageLoader.loadSimple(view, url, radius);
    }
}
