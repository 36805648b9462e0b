/*
 * Click listener that CarouselActionAdapter sets on a "url" action row; a tap passes the action's
 * link to LiveChatUtil.handleUri with the tapped view's context.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

/** Opens the link of a card's "url" action. */
public final class UrlActionClickListener implements View.OnClickListener {
    public final Message.Meta.DisplayCard.Action action;

    public UrlActionClickListener(Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Without a link, the tap does nothing.
        if (action.getLink() != null) {
            LiveChatUtil.handleUri(view.getContext(), action.getLink());
        }
    }
}
