package session;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import chat.AppConfig;

/** The visitor's chat session: the device ids from registration and the open chats. */
public final class ChatSession {
    public static final Set<String> openChatIds = new CopyOnWriteArraySet<>();
    public static volatile String annonId;
    public static volatile String installationId;

    private ChatSession() {
    }

    /** Reloads the session's ids from the stored settings. */
    public static void refresh() {
        annonId = AppConfig.getPreferences().getString("annonid", null);
        installationId = AppConfig.getPreferences().getString("insid", null);
    }

    /** Whether a chat is open. */
    public static boolean isActive() {
        return !openChatIds.isEmpty();
    }
}
