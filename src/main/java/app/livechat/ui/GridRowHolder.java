package app.livechat.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

/** A row with a label above a grid of images. The adapter assigns the views. */
public final class GridRowHolder extends BaseViewHolder {
    public TextView labelView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public GridRowHolder(View view) {
        super(view);
    }
}
