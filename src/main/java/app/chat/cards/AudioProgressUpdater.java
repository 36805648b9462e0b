/*
 * Pushes an audio playback position and play state into a MediaViewHolder's seek bar, duration
 * text and status icon, for the message it was created with.
 */
package app.chat.cards;

import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class AudioProgressUpdater {

    public final MediaViewHolder holder;
    public final Message message;

    public AudioProgressUpdater(MediaViewHolder holder, Message message) {
        this.holder = holder;
        this.message = message;
    }

    /**
     * Nothing happens when the context is null, the activity is no longer live, or the holder has
     * no binding position (-1). The cast requires the row's context to be a ChatActivity. A
     * progress of -1 shows the message's full duration text, and any other value, such as 42, goes
     * to formatTime as "42". When isPlaying is true the icon comes from getPlayIcon, otherwise
     * from getPauseIcon.
     */
    public final void updateProgress(int progress, boolean isPlaying) {
        ChatActivity activity = (ChatActivity) holder.view.getContext();
        if (activity != null && LiveChatUtil.isActivityLive(activity) && holder.getBindingPosition() != -1) {
            holder.seekBar.setProgress(progress);
            TextView durationView = holder.durationView;
            if (progress != -1) {
                durationView.setText(MediaViewHolder.formatTime("" + progress));
            } else {
                durationView.setText(message.getExtras().getMediaDurationText());
            }
            ImageView statusIcon = holder.statusIcon;
            if (isPlaying) {
                statusIcon.setImageDrawable(holder.getPlayIcon(holder.getIconColor(), message.getHasComment()));
            } else {
                statusIcon.setImageDrawable(holder.getPauseIcon(holder.getIconColor(), message.getHasComment()));
            }
        }
    }
}
