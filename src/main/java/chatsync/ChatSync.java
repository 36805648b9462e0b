package chatsync;

import scoping.ScopeHandle;

/** Whether chats may be synced with the server; set once init has succeeded. */
public final class ChatSync {
    public static final ScopeHandle scope = new ScopeHandle();
    public static volatile boolean ready;

    private ChatSync() {
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
