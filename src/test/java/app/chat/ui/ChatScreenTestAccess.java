package app.chat.ui;

import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import android.app.Activity;
import android.app.Instrumentation;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.LocalChatServer;

/** The chat-screen test helpers the chat and card tests share. */
public final class ChatScreenTestAccess {
    private ChatScreenTestAccess() {
    }

    /** Starts the local chat server for screen "demo" and stores an open chat with these ids. */
    public static LocalChatServer startWithChat(String chatId, String conversationId) throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        LocalChatServer server = LocalChatServer.start();
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, conversationId, "visitor1", 2));
        return server;
    }

    /** Starts the app and a chat as the README's start does; the screen it opens, with the chat waiting for an agent. */
    public static ChatActivity startChat() throws Exception {
        ChatActivity activity = host.HostApp.start();
        waitFor(() -> fragment(activity).salesIQChat != null && host.HostApp.server.endpoints(server.ConversationEndpoints.class).connected.contains(LiveChatUtil.getAnnonID()));
        return activity;
    }

    /**
     * Ends the screens a test left open, as Android does when they are left: an answer they still wait for
     * would otherwise redraw them while the next test's application is being set up.
     */
    public static void closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity);
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    /** The message store is an app-wide singleton; each test runs in a new application. */
    public static void forgetMessageStore() throws Exception {
        closeScreens();
        // The next test may get this application again, and so this database file: it is emptied.
        Thread clear = new Thread(() -> MobilistenDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        for (Class<?> type : new Class<?>[]{MobilistenDatabase.class, MessagesRepository.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Opens the chat, once it is loaded. */
    public static ChatActivity openChat(String chatId) throws InterruptedException {
        return ChatScreenTest.open(chatId);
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

    public static ChatFragment fragment(ChatActivity activity) {
        return ChatScreenTest.fragment(activity);
    }

    public static int count(ChatActivity activity) {
        return ChatScreenTest.count(activity);
    }
}
