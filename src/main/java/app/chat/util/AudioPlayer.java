package app.chat.util;

import android.media.MediaPlayer;

/** The one audio message playing: its key and its player. */
public final class AudioPlayer {
    public static String currentKey;
    static MediaPlayer player;

    private AudioPlayer() {
    }

    public static synchronized boolean isPlaying(String key) {
        return key != null && key.equals(currentKey) && player != null;
    }
}
