/*
 * Checks two background paths against a local chat server. ChatLauncher.get finds a stored
 * conversation by its conversation id. The notification API hands a push bundle to a callback and
 * then posts a system notification. Results reach callbacks asynchronously, so each test collects
 * them into a list and polls with waitFor.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.chat.launch.ChatLauncher;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import conversations.ConversationInfo;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.ChatResult;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatViewModelJobsTest {
    LocalChatServer server;
    /**
     * Chat id 301, conversation id conv-301, status 2; the lookup below uses the conversation id.
     */
    SalesIQChat chat = new SalesIQChat("301", "conv-301", "visitor-301", 2);

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        // Stores a screen name in the app preferences before each test.
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 250 times, sleeping 20 ms and idling the main looper each time, about 5 s in
     * all. The final assert makes a timeout fail the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void getFindsTheStoredChatByItsConversationId() throws Exception {
        ConversationManager.INSTANCE.syncConversation(chat);
        // The callback may add to this list off the test thread while waitFor reads it, hence the
        // copy-on-write list.
        List<ChatResult> results = new CopyOnWriteArrayList<>();
        ChatLauncher.get("conv-301", results::add);
        waitFor(() -> !results.isEmpty());
        assertEquals("301", ((ConversationInfo) results.get(0).getData()).chatId);
    }

    @Test
    public void chatPushIsHandedOnAndShown() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("chid", "301");
        extras.putString("message", "Your order shipped");
        List<ChatResult> results = new CopyOnWriteArrayList<>();
        com.zoho.salesiqembed.ZohoSalesIQ.Notification.getPayload(extras, results::add);
        waitFor(() -> !results.isEmpty());
        assertEquals("Your order shipped", ((push.PushPayload) results.get(0).getData()).data.getString("message"));

        // The notification is read right after handle returns without waiting, so it is posted by
        // then; its text is the bundle's message.
        com.zoho.salesiqembed.ZohoSalesIQ.Notification.handle(RuntimeEnvironment.getApplication(), extras);
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your order shipped", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
    }
}
