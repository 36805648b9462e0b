package app.chat.image;

import android.widget.ImageView;

/** Loads a card's image into a view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url, float radius) {
        imaging.ImageLoader.loadSimple(view, url, radius);
    }
}
