/*
 * Holds the views of one display-card element: the leading container, image, title, subtitle and
 * the nested actions list that ElementAdapter fills with an ActionAdapter.
 */
package app.chat.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

public final class ElementViewHolder extends BaseViewHolder {
    public RecyclerView actionsList;
    public LinearLayout container;
    public ImageView image;
    public TextView subtitle;
    public TextView title;

    public ElementViewHolder(View view) {
        super(view);
    }
}
