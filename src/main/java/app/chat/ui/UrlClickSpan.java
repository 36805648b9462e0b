/*
 * A clickable text span that opens its URL through LiveChatUtil when tapped and draws the link
 * underlined in the fragment's accent colour.
 */
package app.chat.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.util.ColorUtil;

public final class UrlClickSpan extends android.text.style.ClickableSpan {

    public final ChatFragment fragment;
    public final String url;

    public UrlClickSpan(String url, ChatFragment chatFragment) {
        super();
        this.url = url;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "textView");
        // The view is only null-checked; the URL goes to LiveChatUtil.openUrl unchanged.
        LiveChatUtil.openUrl(this.url);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // The default draw state is applied first, so the colour and underline set below replace
        // whatever it set.
        super.updateDrawState(textPaint);
        ChatFragment chatFragment = this.fragment;
        // The accent colour comes from fragment.getContext() only while that is non-null. Otherwise a fixed
        // colour is used.
        if(chatFragment.getContext() != null) {
            android.content.Context context = this.fragment.getContext();
            textPaint.setColor(ColorUtil.getAccentColor(context));
        } else {
            textPaint.setColor(-16777216);
        }
        // The underline is set in both colour cases.
        textPaint.setUnderlineText(true);
    }
}
