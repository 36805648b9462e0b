/*
 * Holds the views of one option row in a list. It looks up the title, subtitle, footer, icon,
 * divider and separator once, at construction. It also themes the row background and gives the
 * three text views the app's regular typeface.
 */
package app.chat.cards;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;

import config.AppConfig;
import app.chat.options.OptionClickListener;
import app.chat.util.ColorUtil;
import app.chat.views.ViewVisibilityUtil;
import recycler.BaseViewHolder;

public final class OptionViewHolder extends BaseViewHolder {
    public final MobilistenTextView footerView;
    /**
     * Only stored, since nothing in this class calls it.
     */
    public final OptionClickListener listener;
    public final MobilistenTextView titleView;
    public final MobilistenTextView subtitleView;
    public final ImageView iconView;
    public final View divider;
    public final View separator;

    public OptionViewHolder(View itemView, OptionClickListener listener) {
        super(itemView);
        this.listener = listener;

        // The background color comes from the livechat_option_background theme attribute, resolved
        // against the row's context, so it follows the theme in effect.
        final ConstraintLayout layoutAction = itemView.findViewById(2131231248);
        ViewVisibilityUtil.applyBackground(layoutAction, ColorUtil.getAttributeColor(layoutAction.getContext(), com.zoho.livechat.android.R.attr.livechat_option_background), null, null, 0, 30);
        titleView = itemView.findViewById(2131231337);
        subtitleView = itemView.findViewById(2131231259);
        footerView = itemView.findViewById(2131231265);
        // findViewById returns null when the layout lacks an id, and the typeface calls below
        // would then throw NullPointerException for the text views.
        divider = itemView.findViewById(2131231244);
        separator = itemView.findViewById(2131231243);

        // The typeface is read from the AppConfig singleton at construction, so changing it later
        // does not restyle rows already built.
        Typeface typeface = AppConfig.getInstance().regularTypeface;
        footerView.setTypeface(typeface);
        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);

        iconView = itemView.findViewById(2131231253);
    }
}
