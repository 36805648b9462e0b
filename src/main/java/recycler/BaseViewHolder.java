package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base row holder of the chat's lists and the card lists inside them. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
