package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Base adapter of the lists inside chat cards (element cards, action rows, article rows). */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** Redraws every row. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
