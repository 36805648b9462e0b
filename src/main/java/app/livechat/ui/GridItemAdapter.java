/*
 * Feeds a RecyclerView one cell per image URL of a labelled row, each an ImageView that keeps its
 * aspect ratio and loads its URL through ImageLoader.
 */
package app.livechat.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.chat.image.ImageLoader;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

/** The grid of images of one labelled row: each cell loads its image URL. */
public final class GridItemAdapter extends BaseListAdapter {
    public final MultiViewAdapter parent;
    public final String label;
    public final List<String> images;

    public GridItemAdapter(MultiViewAdapter parent, String label, List<String> images) {
        this.parent = parent;
        this.label = label;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ImageView image = new ImageView(viewGroup.getContext());
        image.setAdjustViewBounds(true);
        // Every cell carries the row's label as its accessibility description, since the URLs
        // carry no text.
        image.setContentDescription(label);
        return new BaseViewHolder(image);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes an ImageView the holder's item view.
        ImageLoader.loadImage((ImageView) holder.itemView, images.get(position), 4f);
    }
}
