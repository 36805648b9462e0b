package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.livechat.android.R;

/** The views of layout livechat_loading_overlay: its root is the overlay's container. */
public final class OverlayBinding {
    public final FrameLayout root;
    public final FrameLayout container;

    private OverlayBinding(FrameLayout root) {
        this.root = root;
        this.container = root;
    }

    public View getRoot() {
        return root;
    }

    /** Inflates the overlay with the parent's layout params, not attached to it. */
    public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new OverlayBinding((FrameLayout) inflater.inflate(R.layout.livechat_loading_overlay, parent, false));
    }
}
