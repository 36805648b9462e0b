/*
 * Sends a star rating as a widget message when run, using the rating as both the message text and
 * its value.
 */
package app.chat.cards;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class StarRatingRunnable implements Runnable {
    public final int rating;
    public final RatingHolder holder;

    public StarRatingRunnable(RatingHolder holder, int rating) {
        this.holder = holder;
        this.rating = rating;
    }

    @Override
    public final void run() {
        holder.chatRecord.sendWidgetMessage(String.valueOf(rating), Message.Type.WidgetStarRating, String.valueOf(rating), null);
    }
}
