/*
 * Holds the views of one response row. The row is themed with the livechat_response_background
 * attribute, and its title uses a medium typeface.
 */
package app.chat.cards;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;

import config.AppConfig;
import app.chat.options.OptionClickListener;
import app.chat.util.ColorUtil;
import app.chat.views.ViewVisibilityUtil;
import recycler.BaseViewHolder;

public final class ResponseViewHolder extends BaseViewHolder {
    /**
     * Only stored, since nothing in this class calls it.
     */
    public final OptionClickListener listener;
    public final MobilistenTextView titleView;
    public final ImageView iconView;

    public ResponseViewHolder(View itemView, OptionClickListener listener) {
        super(itemView);
        this.listener = listener;

        final ConstraintLayout questionEntry = itemView.findViewById(2131231250);
        // The color is resolved from the item view's context, so it follows the theme in effect
        // when the row is created.
        ViewVisibilityUtil.applyBackground(questionEntry, ColorUtil.getAttributeColor(itemView.getContext(), com.zoho.livechat.android.R.attr.livechat_response_background), null, null, 0, 30);
        titleView = itemView.findViewById(2131231496);
        // The medium typeface is read once from the AppConfig singleton, when the holder is built.
        titleView.setTypeface(AppConfig.getInstance().mediumTypeface);
        iconView = itemView.findViewById(2131231495);
    }
}
