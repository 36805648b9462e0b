package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.chat.launch.ChatLauncher;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.domain.entities.Form;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import conversations.ConversationInfo;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import manager.ApplicationManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.ChatResult;
import server.ChatStartEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatViewModelJobsTest {
    LocalChatServer server;
    ChatViewModel viewModel;
    SalesIQChat chat = new SalesIQChat("301", "conv-301", "visitor-301", 2);
    final List<Object> handedOn = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        viewModel = new ChatViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Object run(Function2<Object, Object, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.invoke(scope, continuation));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void formQuestionIsShownThenTheFormGoesOn() throws Exception {
        viewModel.open("301");
        run((s, c) -> AddFormMessageKt.AddFormMessage(viewModel, chat, new Form.Message("f1", "Your email?"), true, () -> { handedOn.add("commit"); return kotlin.Unit.INSTANCE; }, (kotlin.coroutines.Continuation) c));
        waitFor(() -> viewModel.getMessagesStateFlow().getValue().stream().anyMatch(m -> m.getId().equals("f1")));
        Message shown = viewModel.getMessagesStateFlow().getValue().stream().filter(m -> m.getId().equals("f1")).findFirst().get();
        assertEquals("Your email?", shown.getContent());
        assertEquals(Message.e_2.Question, shown.getType());
        assertEquals("commit", handedOn.get(0));
    }

    @Test
    public void getAndOpenFindTheStoredChat() throws Exception {
        ConversationManager.INSTANCE.syncConversation(chat);
        List<ChatResult> results = new CopyOnWriteArrayList<>();
        ChatLauncher.get("conv-301", results::add);
        waitFor(() -> !results.isEmpty());
        assertEquals("301", ((ConversationInfo) results.get(0).getData()).chatId);

        server.endpoints(ChatStartEndpoints.class).queue.addAll(java.util.Arrays.asList("conv-1", "conv-2", "conv-301"));
        ApplicationManager.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChatLauncher.open("conv-301");
        waitFor(() -> shadowOf(ApplicationManager.currentActivity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(ApplicationManager.currentActivity).getNextStartedActivity();
        assertEquals("301", opened.getStringExtra("chid"));
        assertEquals(3, opened.getIntExtra("queue_position", 0));
        assertTrue(opened.getBooleanExtra("focus_waiting_chat", false));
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

        com.zoho.salesiqembed.ZohoSalesIQ.Notification.handle(RuntimeEnvironment.getApplication(), extras);
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your order shipped", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
    }
}
