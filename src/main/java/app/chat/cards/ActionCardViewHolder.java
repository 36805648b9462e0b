/*
 * Binds a chat message that carries a display card. It fills the shared message view, shows the
 * card image when one exists, and shows an action button only on the last message of a chat in
 * certain states. Pressing the button posts an OpenDisplayCardRunnable, which opens the card
 * details screen from the message that bindMessage stored here.
 */
package app.chat.cards;

import app.chat.image.ImageLoader;
import listeners.IndexedClickListener;
import binding.MessageBinder;
import app.chat.ui.ChatFragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ActionCardViewHolder extends BaseMessageHolder implements View.OnClickListener {
    /**
     * The constructor here does not assign cardImage, actionLabel or actionButton, so they must be
     * set before bindMessage runs or the calls on them throw NullPointerException.
     */
    public ImageView cardImage;
    public TextView actionLabel;
    public View actionButton;
    public ChatFragment actionListener;
    public ChatFragment mediaContainer;
    public Message message;

    public ActionCardViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // OpenDisplayCardRunnable serializes this message's meta when the button is pressed, so
        // the field is replaced on every rebind.
        this.message = message;
        MessageBinder.bindContent(getMessageView(), message.getContent(), message, isSender(), true);

        // The image shows only when the meta, its display card and the card's getImage()
        // result are all non-null. Otherwise the view is removed from layout with GONE.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the image is visible, but a GONE view gets no
        // clicks.
        cardImage.setOnClickListener(new IndexedClickListener(20, this, message));

        // All three checks must pass: the message is the last one, chat is non-null, and its
        // status is 2, 6 or 5. Otherwise the button is hidden, and any click listener set on an
        // earlier bind stays on it.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            actionButton.setVisibility(View.VISIBLE);
            Message.Meta.InputCard inputCard = message.getMeta() == null ? null : message.getMeta().getInputCard();
            String label = inputCard == null ? null : inputCard.getLabel();
            // A null label, or no input card, falls back to a fixed string resource.
            if (label == null) {
                actionLabel.setText(2131820864);
            } else {
                actionLabel.setText(label);
            }
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the action button opens the card. The 200 ms delay goes through a Handler bound to
        // the calling thread's looper, so the runnable later runs on that same thread.
        if (view.getId() == actionButton.getId()) {
            new Handler().postDelayed(new OpenDisplayCardRunnable(this), 200);
        }
    }
}
