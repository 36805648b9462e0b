package app.chat.util;

import app.chat.cards.AudioProgressUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each audio message's playback stands, by its key, and the updater of the row that shows it
 * (kept while the row is bound to that message).
 */
public final class AudioProgressStore {
    public static final Map<String, AudioProgressUpdater> updaters = new HashMap<>();
    private static final Map<String, Integer> progress = new HashMap<>();

    private AudioProgressStore() {
    }

    /** The stored position in ms, or 0 for a message not played yet. */
    public static synchronized int getProgress(String key) {
        Integer value = progress.get(key);
        return value == null ? 0 : value;
    }

    public static synchronized void setProgress(int position, String key) {
        progress.put(key, position);
    }
}
