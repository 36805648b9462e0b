package app.chat.ui;

import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.function.BooleanSupplier;

/** The chat-screen test helpers, for the card tests in other packages. */
public final class ChatScreenTestAccess {
    private ChatScreenTestAccess() {
    }

    /** Opens the chat and waits for its one message. */
    public static ChatActivity open(String chatId) throws InterruptedException {
        ChatActivity activity = ChatScreenTest.open(chatId);
        ChatScreenTest.waitFor(() -> ChatScreenTest.count(activity) == 1);
        return activity;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ChatScreenTest.waitFor(condition);
    }
}
