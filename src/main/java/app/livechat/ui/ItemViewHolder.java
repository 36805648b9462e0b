/*
 * Row holder whose icon and title views are left null by its constructor and are assigned by
 * MultiViewAdapter when it creates the row.
 */
package app.livechat.ui;

import recycler.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView titleView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
