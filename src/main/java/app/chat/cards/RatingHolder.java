/*
 * Shows a rating card message: its text, an optional card image and a row of up to ten star
 * buttons built once in the constructor. bind reveals as many buttons as the input card's level,
 * sizes the stars to fit that count and makes this holder their click listener. onClick fills the
 * stars up to the tapped one. When chatRecord is set, it also posts the rating after a short
 * delay. Stars appear only on the last message while the chat status is 2, 5 or 6.
 */
package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import binding.MessageBinder;
import common.ColorUtil;
import display.AppConfig;
import imaging.ImageLoader;
import listeners.IndexedClickListener;

public final class RatingHolder extends BaseMessageHolder implements View.OnClickListener {

    /**
     * Bound to the message_time view; bind passes it to bindMessageStatus.
     */
    public TextView ratingLabel;
    public LinearLayout ratingLayout;
    public ImageView [] ratingStars;
    public RelativeLayout [] ratingButtons;
    public ImageView cardImage;
    public ChatFragment chatRecord;
    public ChatFragment inputRecord;

    public RatingHolder(View itemView) {
        super(itemView);
        ratingLabel = itemView.findViewById(R.id.message_time);
        ratingLayout = itemView.findViewById(R.id.rating_layout);
        cardImage = itemView.findViewById(R.id.card_image);
        // Ten star slots are created up front, each a 27dp ImageView inside its own RelativeLayout
        // button, and they stay in ratingLayout. bind only changes their visibility, size and
        // colour.
        ratingStars = new ImageView[10];
        ratingButtons = new RelativeLayout[10];
        for (int i = 0; i < 10; i++) {
            ratingButtons[i] = new RelativeLayout(itemView.getContext());
            ratingStars[i] = new ImageView(itemView.getContext());
            ratingButtons[i].addView(ratingStars[i], new RelativeLayout.LayoutParams(AppConfig.dp(27), AppConfig.dp(27)));
            ratingLayout.addView(ratingButtons[i]);
        }
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        MessageBinder.bindContent(this.getContentView(),message.getContent(), message,this.isOwnMessage(),!message.isLastMessage());
        Message.Meta meta = message.getMeta();
        // The status is shown only when the rating row is hidden and there is no card image; while
        // the stars are visible it stays false.
        boolean showStatus = false;
        boolean noCardImage;
        if (meta != null && message.getMeta().getDisplayCard()!=null && message.getMeta().getDisplayCard().getImage()!=null){
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
            noCardImage = false;
        }else{
            cardImage.setVisibility(View.GONE);
            noCardImage = true;
        }
        // The image listener is attached whether or not the image is visible.
        cardImage.setOnClickListener(new IndexedClickListener(19, this,message));
        boolean isLast = message.isLastMessage();
        // Stars are offered only on the last message of a chat whose status is 2, 5 or 6;
        // otherwise the row is hidden.
        if (isLast&&chat!=null&&(chat.getStatus()== 2||chat.getStatus()== 6||chat.getStatus()== 5)) {
            ratingLayout.setVisibility(View.VISIBLE);
            // The level is the number of stars to offer and is read from the input card in the
            // message meta.
            int level = message.getMeta().getInputCard().getLevel();
            // Every button is first hidden and tagged with its 1-based rating. onClick reads the
            // rating from that tag, and a reused view starts from a clean state.
            for(int i = 0; i < 10; ++i) {
                RelativeLayout ratingButton = ratingButtons[i];
                ratingButton.setTag(i + 1);
                ratingButton.setVisibility(View.GONE);
            }
            // The cases fall through: level N starts at ratingButtons[N-1] and makes every lower
            // button visible, e.g. 4 shows indices 3, 2, 1 and 0. Levels below 3 match no case and
            // go straight to default, leaving every button hidden.
            switch (level) {
                case 10:
                    ratingButtons[9].setVisibility(View.VISIBLE);
                case 9:
                    ratingButtons[8].setVisibility(View.VISIBLE);
                case 8:
                    ratingButtons[7].setVisibility(View.VISIBLE);
                case 7:
                    ratingButtons[6].setVisibility(View.VISIBLE);
                case 6:
                    ratingButtons[5].setVisibility(View.VISIBLE);
                case 5:
                    ratingButtons[4].setVisibility(View.VISIBLE);
                case 4:
                    ratingButtons[3].setVisibility(View.VISIBLE);
                case 3:
                    ratingButtons[2].setVisibility(View.VISIBLE);
                    ratingButtons[1].setVisibility(View.VISIBLE);
                    ratingButtons[0].setVisibility(View.VISIBLE);
                default:
                    int k;


                    // Every offered star starts in the empty colour; onClick fills them later.
                    for(k = 0; k < level; ++k) {
                        ImageView starImage = ratingStars[k];
                        starImage.setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), R.drawable.livechat_siq_star, ColorUtil.getColor(this.itemView.getContext(), R.attr.livechat_rating_empty_color)));
                    }
                    // Star size shrinks as the count grows. 3 to 5 stars get 27dp with 9dp
                    // margins, and 6 get 25dp with smallPadding() margins. 7 get 23dp and 8 get
                    // 22dp, both with 6dp margins, and 9 or more get smallSize() with 3dp margins.
                    // Levels 1 and 2 match no size branch and keep their earlier layout params.
                    if (level<3||level>5){
                        if (level==6){

                            for(k = 0; k < level; ++k) {
                                ImageView starImage = ratingStars[k];
                                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.dp(25), AppConfig.dp(25));
                                layoutParams.setMargins(smallPadding(), smallPadding(), smallPadding(), smallPadding());
                                starImage.setLayoutParams(layoutParams);
                            }
                        }else if(level==7){
                            for(k = 0; k < level; ++k) {
                                ImageView starImage = ratingStars[k];
                                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.dp(23), AppConfig.dp(23));
                                layoutParams.setMargins(AppConfig.dp(6),AppConfig.dp(6),AppConfig.dp(6),AppConfig.dp(6));
                                starImage.setLayoutParams(layoutParams);

                            }
                        }else if(level==8){
                            for(k = 0; k < level; ++k) {
                                ImageView starImage = ratingStars[k];
                                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.dp(22), AppConfig.dp(22));
                                layoutParams.setMargins(AppConfig.dp(6),AppConfig.dp(6),AppConfig.dp(6),AppConfig.dp(6));
                                starImage.setLayoutParams(layoutParams);

                            }
                        }else if(level >= 9){
                            for(k = 0; k < level; ++k) {
                                ImageView starImage = ratingStars[k];
                                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(smallSize(), smallSize());
                                layoutParams.setMargins(AppConfig.dp(3),AppConfig.dp(3),AppConfig.dp(3),AppConfig.dp(3));
                                starImage.setLayoutParams(layoutParams);

                            }

                        }
                        }else{
                            for(k = 0; k < level; ++k) {
                                ImageView starImage = ratingStars[k];
                                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.dp(27), AppConfig.dp(27));
                                layoutParams.setMargins(AppConfig.dp(9), AppConfig.dp(9), AppConfig.dp(9), AppConfig.dp(9));
                                starImage.setLayoutParams(layoutParams);
                            }
                        }
                    // Only the buttons revealed above are wired to onClick.
                    RelativeLayout [] buttons = this.ratingButtons;
                     k=0;
                    for(int buttonCount = buttons.length; k < buttonCount; ++k) {
                        RelativeLayout button = buttons[k];
                        if (button.getVisibility() == View.VISIBLE) {
                            button.setOnClickListener(this);
                        }
                    }
            }
        } else {
            ratingLayout.setVisibility(View.GONE);
            showStatus = noCardImage;
        }
        // ratingLabel receives the status flag worked out above.
        this.bindMessageStatus(message, showStatus, ratingLabel);

    }


    @Override
    public final void onClick(View v) {
        // Buttons carry their 1-based rating as the tag; a view without a tag is ignored.
        Object tag = v.getTag();
        if (tag != null) {
            int rating = LiveChatUtil.getInteger(tag);

            // Stars 0 to rating-1 take the fill colour and the rest take the empty colour. E.g.
            // tapping the fourth button fills indices 0 to 3 and empties 4 to 9. A rating of 10
            // leaves nothing to empty.
            for(int i = 0; i < rating; ++i) {
                ImageView starImage = ratingStars[i];
                starImage.setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.getContext(), R.drawable.livechat_siq_star, ColorUtil.getColor(itemView.getContext(), R.attr.livechat_rating_fill_color)));
            }
            if (rating != 10) {
                for(int i = rating; i < 10; ++i) {
                    ImageView ratingStarImage = ratingStars[i];
                    ratingStarImage.setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.getContext(), R.drawable.livechat_siq_star, ColorUtil.getColor(itemView.getContext(), R.attr.livechat_rating_empty_color)));
                }
            }
            // With no chatRecord, only the star colours change. Otherwise StarRatingRunnable gets
            // the rating 100 ms later on a new Handler.
            if (chatRecord != null) {
                (new Handler()).postDelayed(new StarRatingRunnable(this, rating), 100L);
            }

        }
    }
}
