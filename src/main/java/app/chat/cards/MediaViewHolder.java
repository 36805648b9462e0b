package app.chat.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.util.Locale;

import app.chat.util.AudioPlayer;
import app.chat.util.AudioProgressStore;
import downloads.DownloadRequest;
import requests.JsonSerializer;

/**
 * Row for an audio message: a play/pause icon, a seek bar over the track and the time played (or
 * the track's length). Its seek bar and the playback's updater are tied to the message's id.
 */
public class MediaViewHolder extends BaseMessageHolder {
    /** Set while the user drags a seek bar. */
    public static int TOUCH_STATE = 0;

    public final View view;
    public SeekBar seekBar;
    public TextView durationView;
    public ImageView statusIcon;
    public View progressView;
    public View downloadView;
    public ImageView cancelIcon;
    public View cancelView;

    public MediaViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public int getBindingPosition() {
        return getBindingAdapterPosition();
    }

    public Drawable getPlayIcon(int color, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(), R.drawable.livechat_siq_audio_play, color);
    }

    public Drawable getPauseIcon(int color, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(), R.drawable.livechat_siq_audio_pause, color);
    }

    /** Milliseconds (as text) as minutes and seconds, such as "01:05". */
    public static String formatTime(String milliseconds) {
        long seconds = Long.parseLong(milliseconds) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A length such as "01:05" in milliseconds, or 0 when there is none. */
    static int parseTime(String text) {
        if (text == null || !text.matches("\\d+:\\d{2}")) {
            return 0;
        }
        String[] parts = text.split(":");
        return (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000;
    }

    /** The chat server's request for the attachment's bytes. */
    static DownloadRequest downloadRequest(SalesIQChat chat, Message.Attachment attachment) {
        DownloadRequest request = JsonSerializer.createRequest("visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid());
        request.addParam("url", attachment.getUrl());
        request.addParam("file_size", String.valueOf(attachment.getSize()));
        request.addParam("file_name", String.valueOf(attachment.getFileName()));
        return request;
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        String key = message.getId();
        Message.Extras extras = message.getExtras();
        File file = extras == null || extras.getLocalFilePath() == null ? null : new File(extras.getLocalFilePath());
        boolean downloaded = file != null && file.exists();
        downloadView.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        // Until the track is here, a touch on the seek bar moves nothing.
        seekBar.setOnTouchListener(downloaded ? null : new KeyboardHideTouchListener(0));
        seekBar.setMax(parseTime(extras == null ? null : extras.getMediaDurationText()));
        seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this, key, message, file));
        // The icon plays or pauses the downloaded track; the download view fetches it from the chat server.
        statusIcon.setOnClickListener(downloaded ? new MultiActionClickListener(this, key, message, file, 0) : null);
        downloadView.setOnClickListener(message.getAttachment() == null || chat == null ? null : new MultiActionClickListener(this, message, downloadRequest(chat, message.getAttachment()), chat));
        AudioProgressUpdater updater = new AudioProgressUpdater(this, message);
        AudioProgressStore.updaters.put(key, updater);
        int progress = AudioProgressStore.getProgress(key);
        updater.updateProgress(progress > 0 || extras == null ? progress : -1, !AudioPlayer.isPlaying(key));
    }
}
