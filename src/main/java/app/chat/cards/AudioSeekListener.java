/*
 * Reacts to the user dragging an audio message's seek bar. It stores the new position under the
 * item's key and updates the shown time. If this key is currently playing, it also starts playback
 * again from that position.
 */
package app.chat.cards;

import android.net.Uri;
import android.widget.SeekBar;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.io.File;

import app.chat.util.AudioPlaybackThread;
import app.chat.util.AudioPlayer;
import app.chat.util.AudioProgressStore;

public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaViewHolder holder;
    public final String key;
    public final Message message;
    public final File file;

    public AudioSeekListener(MediaViewHolder holder, String key, Message message, File file) {
        this.holder = holder;
        this.key = key;
        this.message = message;
        this.file = file;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code, such as setProgress in AudioProgressUpdater, arrive with fromUser
        // false and are ignored, so only drags are stored.
        if (fromUser) {
            AudioProgressStore.setProgress(progress, key);
            // Any value from 0 upward is shown as formatted time. Below 0, the text falls back to
            // the message's duration text, the same rule AudioProgressUpdater uses for -1.
            if (progress > -1) {
                holder.durationView.setText(MediaViewHolder.formatTime("" + progress));
            } else {
                holder.durationView.setText(message.getExtras().getMediaDurationText());
            }
            // Restart playback from the new position while playing
            if (AudioPlayer.isPlaying(key)) {
                String id = message.getId();
                Uri uri = Uri.fromFile(file);
                // The new thread gets the key, the dragged position, the file's URI and the
                // message id.
                new AudioPlaybackThread(key, progress, uri, id).start();
            }
        }
    }

    /**
     * Touch start and stop need no handling, because all the work happens in onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
