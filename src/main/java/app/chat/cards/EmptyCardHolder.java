/*
 * View holder that only wraps its view; it binds no data and keeps no fields.
 */
package app.chat.cards;

import recycler.BaseViewHolder;

import android.view.View;

public final class EmptyCardHolder extends BaseViewHolder {
    public EmptyCardHolder(final View view) {
        super(view);
    }
}
