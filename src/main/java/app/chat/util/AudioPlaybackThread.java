/*
 * Plays or stops one audio message on a worker thread. It shares the single current player in
 * AudioPlayer, and the positions and row updaters in AudioProgressStore. Every read or change of
 * the shared player happens under the AudioPlayer class lock, so only one thread swaps playback at
 * a time. Each run first stops whatever plays and saves its position. It then prepares a new
 * MediaPlayer at the requested position and polls it until another run or completion replaces it.
 * Row updates are always posted to the main thread.
 */
package app.chat.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.cards.AudioProgressUpdater;
import appcontext.ContextProvider;

/**
 * Plays an audio message from a position, or stops it when the position is -1. While it plays, its
 * row's updater is told the position every 200 ms; when it stops, the row shows its idle state.
 */
public class AudioPlaybackThread extends Thread {
    /**
     * Row updaters touch views, so every progress change goes through this main-looper handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String key;
    /**
     * Start position in ms. The value -1 only stops what plays and starts nothing.
     */
    public final int position;
    public final Uri uri;
    public final String messageId;

    public AudioPlaybackThread(String key, int position, Uri uri, String messageId) {
        this.key = key;
        this.position = position;
        this.uri = uri;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        MediaPlayer player;
        synchronized (AudioPlayer.class) {
            stopCurrent();
            if (position == -1) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(ContextProvider.getAppContext(), uri);
                player.prepare();
                player.seekTo(position);
                player.setOnCompletionListener(done -> {
                    synchronized (AudioPlayer.class) {
                        // Only the player still registered as current is torn down, so a
                        // completion from a player already replaced does nothing. Completion
                        // stores 0, so the next play of this message starts from the beginning.
                        if (AudioPlayer.player == done) {
                            AudioProgressStore.setProgress(0, key);
                            release();
                            notifyRow(key, -1, true);
                        }
                    }
                });
                player.start();
                // The player is registered only after start succeeds, so a failure before this
                // leaves AudioPlayer without a player.
                AudioPlayer.player = player;
                AudioPlayer.currentKey = key;
            } catch (Exception e) {
                LiveChatUtil.log(e);
                // After a failed start the row goes idle at its stored position, for example 0 for
                // a message never played.
                notifyRow(key, AudioProgressStore.getProgress(key), true);
                return;
            }
        }
        while (true) {
            synchronized (AudioPlayer.class) {
                // Polling ends once another run, a completion or a stop has replaced or cleared
                // the current player.
                if (AudioPlayer.player != player) {
                    return;
                }
                int current = player.getCurrentPosition();
                AudioProgressStore.setProgress(current, key);
                notifyRow(key, current, false);
            }
            try {
                // The 200 ms wait is outside the lock, so other threads can stop playback between
                // polls. An interrupt ends the polling.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops what plays, keeping its position, and shows its row idle. */
    private static void stopCurrent() {
        if (AudioPlayer.player != null) {
            String stopped = AudioPlayer.currentKey;
            int current = AudioPlayer.player.getCurrentPosition();
            AudioProgressStore.setProgress(current, stopped);
            release();
            notifyRow(stopped, current, true);
        }
    }

    /**
     * Callers hold the AudioPlayer lock and have checked that a player exists. Clearing both
     * fields marks that nothing plays.
     */
    private static void release() {
        try {
            AudioPlayer.player.stop();
        } catch (IllegalStateException ignored) {
            // A player that never started has nothing to stop.
        }
        AudioPlayer.player.release();
        AudioPlayer.player = null;
        AudioPlayer.currentKey = null;
    }

    private static void notifyRow(String key, int progress, boolean idle) {
        mainHandler.post(() -> {
            // The updater is looked up when the post runs, not when it was made. A key with no
            // bound row gets no update.
            AudioProgressUpdater updater = AudioProgressStore.updaters.get(key);
            if (updater != null) {
                updater.updateProgress(progress, idle);
            }
        });
    }
}
