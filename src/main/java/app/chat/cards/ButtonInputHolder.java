/*
 * Binds an input-card message whose button opens an input sheet when tapped. bindMessage sets the
 * message text and shows the display card's image when there is one. The button shows only when
 * the message is the last one and the chat status is 2, 6 or 5; its text is the input card's
 * label, or a string resource when the label is null. A tap on the button container posts a
 * ShowInputSheetRunnable that runs 200 ms later.
 */
package app.chat.cards;

import app.chat.binding.MessageBinder;
import app.chat.image.ImageLoader;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ButtonInputHolder extends BaseMessageHolder implements View.OnClickListener {
    public ChatFragment listener;
    public LinearLayout buttonContainer;
    public TextView buttonText;
    public TextView timeView;
    public ImageView cardImage;
    public ChatFragment actionListener;
    public ButtonInputHolder(View view) {
        super(view);
    }

    /** The listener told of a tap on the card's image. */
    public ChatFragment getSecondaryListener() {
        return actionListener;
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        TextView textView = getMessageTextView();
        MessageBinder.setMessageText(textView, message.getContent(), message, isSender(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        // isGone records whether the image is hidden. The footer is hidden only when both the
        // image and the button are hidden; an image alone or a button alone keeps it.
        boolean isGone = true;
        boolean hideFooter = false;
        if (meta == null || message.getMeta().getDisplayCard() == null || message.getMeta().getDisplayCard().getImage() == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            isGone = false;
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
        }
        cardImage.setOnClickListener(new ChatClickListener(11, this, message));
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // getMeta and getInputCard are not null-checked here, so a last message in such a chat
            // must carry meta with an input card.
            String label = message.getMeta().getInputCard().getLabel();
            if (label == null) {
                buttonText.setText(2131820838);
            } else {
                buttonText.setText(label);
            }
            buttonContainer.setVisibility(View.VISIBLE);
            // This holder is its own click listener; onClick filters by view id.
            buttonContainer.setOnClickListener(this);
        } else {
            buttonContainer.setVisibility(View.GONE);
            hideFooter = isGone;
        }
        bindFooter(this.message, hideFooter, timeView);
    }

    @Override
    public void onClick(View view) {
        int clickedId = view.getId();
        // Clicks from any view other than the button container are ignored.
        if (clickedId != buttonContainer.getId()) {
            return;
        }
        new Handler().postDelayed(new ShowInputSheetRunnable(this), 200L);
    }
}
