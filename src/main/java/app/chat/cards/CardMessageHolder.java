/*
 * Renders a card-style chat message. The constructor styles the content area and wires click
 * listeners once per view. bind then fills in the text, an optional card image and an action group
 * for each message. The image appears only when the message meta carries a display card with an
 * image. The action group appears only on the last message of a chat whose status equals 2.
 */
package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import binding.MessageBinder;
import binding.TextBinder;
import imaging.ImageLoader;
import app.chat.theme.ThemeColorResolver;
import app.chat.views.ViewVisibilityUtil;

public final class CardMessageHolder extends BaseMessageHolder {
    
    public final ImageView cardImage;
    public final Group actionGroup;
    
    public CardMessageHolder(@NonNull ConstraintLayout messageView, ConstraintLayout cardContainer,
            @NonNull ChatFragment chatRecord) {
        super(messageView,chatRecord);
        this.cardLayout=cardContainer;

        float absRadius = cornerRadius();

        View content = messageView.findViewById(R.id.content);
        // Four x/y radius pairs: the first two corners stay square and the last two are rounded by
        // cornerRadius(), so only one edge of the content area is rounded.
        float[] cardRadii = {0, 0, 0, 0, absRadius, absRadius, absRadius, absRadius};
        int cardBg = ThemeColorResolver.resolveColor(content.getContext(), R.attr.livechat_cardBackground, -1.0F);
        // the trailing int is the default-argument mask
        ViewVisibilityUtil.applyBackground(content, cardBg, cardRadii, null, 0, 28);
        content.setOnClickListener(new CardClickListener(this, chatRecord));
        ConstraintLayout cardLayout = (ConstraintLayout) messageView.findViewById(R.id.card_layout);
        cardImage = messageView.findViewById(R.id.card_image);
        // The null check lets a layout without card_image use this holder; no image listener is
        // attached then.
        if (cardImage != null) {
            cardImage.setOnClickListener(new CardClickListener(chatRecord, this));
        }
        TextView cardCaption = messageView.findViewById(R.id.card_caption);
        actionGroup = messageView.findViewById(R.id.card_action_group);
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        // The field is set before super.bind runs, so anything in the base binding that reads it
        // sees this message and not the one bound before.
        this.message = message;
        super.bind(chat, message);

        TextBinder textBinder = MessageBinder.textBinder;
        // the trailing int is the default-argument mask
        TextBinder.bindText(getContentView(), message.getContent(), message, isOwnMessage(), false, 48);

        Message.Meta meta = message.getMeta();
        // Each link from meta to display card to image is null-checked. If any is missing, the
        // image view is hidden so a reused view does not keep an earlier card's picture.
        if (meta != null && meta.getDisplayCard() != null && meta.getDisplayCard().getImage() != null) {
            ViewVisibilityUtil.show(cardImage);
            ImageLoader.loadImage(cardImage, meta.getDisplayCard().getImage(), 10.0F, false, false, null, null, null, null, null, 4088);
        } else {
            ViewVisibilityUtil.hide(cardImage);
        }

        // A null chat hides the actions. Otherwise they show only on the last message while the
        // chat status is 2, and every other case hides them again.
        if (chat != null && chat.getStatus() == 2 && message.isLastMessage()) {
            ViewVisibilityUtil.show(actionGroup);
        } else {
            ViewVisibilityUtil.hide(actionGroup);
        }
    }
    
}
