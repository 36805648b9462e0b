/*
 * Binds a message that carries card data. When the card value exists, it loads that value's image
 * with rounded corners and shows the content, client time and footer; otherwise only the base
 * binding runs.
 */
package app.chat.cards;

import android.view.View;
import android.widget.ImageView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import binding.MessageBinder;
import app.chat.image.ImageLoader;

public final class ImageCardHolder extends BaseMessageHolder {
    public ImageView imageView;

    public ImageCardHolder(View view) {
        super(view);
    }

    /**
     * Returns null when the message has no meta, no card data or no value; bindMessage calls it
     * only after super.bindMessage.
     */
    public final Message.Meta.CardData.Value getCardValue() {
        if (this.message.getMeta() == null || this.message.getMeta().getCardData() == null || this.message.getMeta().getCardData().getValue() == null) {
            return null;
        }
        return this.message.getMeta().getCardData().getValue();
    }

    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        Message.Meta.CardData.Value cardValue = getCardValue();
        if (cardValue != null) {
            ImageLoader.loadRounded(this.imageView, cardValue.getImage(), Float.valueOf(10.0f));
            MessageBinder.bindContent(getContext(), message.getContent(), message, getContentView());
            getTimeView().setText(message.getFormattedClientTime());
            bindFooter(message);
        }
    }
}
