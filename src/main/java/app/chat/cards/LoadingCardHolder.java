/*
 * Builds a holder for a loading placeholder: two shimmer strips, a bordered bubble, a progress bar
 * and a retry button. All the work happens in the constructor. It paints the strips with gradients
 * between the theme's shimmer color and a transparent copy of it, and draws a rounded border in
 * the accent color around the bubble. Retry taps go to a ChatClickListener built with this holder
 * and the given listener. The public message field is not assigned here.
 */
package app.chat.cards;

import androidx.core.graphics.ColorUtils;
import app.chat.dimen.DimenUtil;
import recycler.BaseViewHolder;
import app.chat.theme.ThemeColorResolver;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;
import app.chat.views.ViewVisibilityUtil;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class LoadingCardHolder extends BaseViewHolder {
    public final View rootView;
    public Message message;
    public final ProgressBar progressBar;
    public final View retryButton;

    public LoadingCardHolder(final View view, ChatFragment listener) {
        super(view);
        rootView = view;
        View startShimmer = rootView.findViewById(2131231025);
        View endShimmer = rootView.findViewById(2131231190);
        View bubbleView = rootView.findViewById(2131231033);
        View buttonView = rootView.findViewById(2131231867);
        retryButton = buttonView;
        View progressView = rootView.findViewById(2131231034);
        progressBar = (ProgressBar) progressView;
        int baseColor = ThemeColorResolver.resolveColor(rootView.getContext(), com.zoho.livechat.android.R.attr.livechat_shimmer_color, -1.0f);
        // Setting alpha to 0 keeps the same RGB, so each gradient fades only in opacity and not
        // toward another hue.
        int colorTransparent = ColorUtils.setAlphaComponent(baseColor, 0);
        int[] fadeInColors = new int[] {colorTransparent, baseColor};
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        // The start strip runs from transparent to color, left to right, and the end strip runs
        // the opposite way, so the strips fade at opposite edges.
        startShimmer.setBackground(new GradientDrawable(orientation, fadeInColors));
        int[] fadeOutColors = new int[] {baseColor, colorTransparent};
        endShimmer.setBackground(new GradientDrawable(orientation, fadeOutColors));
        // The 8 dp corner radius and the 1.5 dp border width are converted to pixels before they
        // are passed to setRoundedBorder.
        int radius = DimenUtil.dpToPx(8);
        int borderPadding = DimenUtil.floatDpToPx(1.5f);
        Context context = rootView.getContext();
        int borderColor = ThemeColorResolver.resolveColor(context, com.zoho.livechat.android.R.attr.colorAccent, -1.0f);
        ViewVisibilityUtil.setRoundedBorder(bubbleView, radius, 0, borderPadding, borderColor, false);
        retryButton.setOnClickListener(new ChatClickListener(3, this, listener));
    }
}
