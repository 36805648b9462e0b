package app.chat.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import app.chat.ui.ChatFragment;
import chat.ChatComponent;
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import conversations.ConversationInfo;
import m9.AvailabilityStatus;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import manager.ApplicationManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.ChatError;
import results.ChatResult;
import server.ChatStartEndpoints;
import server.LocalChatServer;
import session.ChatSession;

@RunWith(RobolectricTestRunner.class)
public class ChatStartTest {
    LocalChatServer server;
    ChatStartEndpoints conversations;
    Activity activity;
    final List<ChatResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        conversations = server.endpoints(ChatStartEndpoints.class);
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationManager.currentActivity = activity;
        ConversationRegistry.getPendingConversationIds().clear();
    }

    @After
    public void tearDown() {
        server.stop();
        ChatSession.openChatIds.clear();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    ChatError start(String chatId) throws InterruptedException {
        int before = results.size();
        ZohoSalesIQ.Chat.start("Where is my order?", chatId, null, results::add);
        waitFor(() -> results.size() > before);
        return results.get(before).getError();
    }

    void serverHas(String id, String visitorId) {
        Map<String, Object> conversation = new HashMap<>();
        conversation.put("conversation_id", id);
        conversation.put("visitor_id", visitorId);
        conversation.put("status", "open");
        conversations.conversations.put(id, conversation);
    }

    static ChatFragment screen(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_host);
    }

    @Test
    public void startOpensTheChatScreenOnTheQuestionAndTheServerHoldsTheConversation() throws Exception {
        ZohoSalesIQ.Chat.start("Where is my order?", "order-1", null, results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Where is my order?", intent.getStringExtra("question"));
        ChatFragment fragment = screen(intent);
        waitFor(() -> !results.isEmpty() && fragment.getMessageCount() == 1);
        ConversationInfo started = (ConversationInfo) results.get(0).getData();
        assertEquals("order-1", started.id);
        assertEquals("Where is my order?", conversations.conversations.get("order-1").get("question"));
        assertEquals(started.chatId, conversations.conversations.get("order-1").get("chat_id"));
        assertEquals(Integer.valueOf(1), core.TimeUtil.conversationRepository.queuePositions.get("order-1"));
        assertTrue(ConversationRegistry.getPendingConversationIds().isEmpty());
    }

    @Test
    public void offlineDepartmentRefusesTheStartAndResyncsTheForm() throws Exception {
        conversations.departmentsOnline.put("d1", false);
        conversations.forms.put("online", java.util.Arrays.asList("name", "email"));
        ZohoSalesIQ.Chat.start("Hello", "sales-1", new Channel.Department("d1", "Sales"), results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChatFragment fragment = screen(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> !results.isEmpty() && !fragment.viewModel.getSyncFormUseCase().getFormRepository().getForms().isEmpty());
        assertEquals(ChatError.START_NOT_ALLOWED, results.get(0).getError());
        assertEquals(AvailabilityStatus.Offline, fragment.viewModel.getSyncBrandStatusUseCase().statusOf("d1"));
        assertTrue(conversations.conversations.isEmpty());
        assertFalse(fragment.viewModel.getChatOpeningApiInProgress());
    }

    @Test
    public void eachRefusalReachesTheCallback() throws Exception {
        ApplicationManager.currentActivity = null;
        assertEquals(ChatError.ACTIVITY_UNAVAILABLE, start("a"));
        ApplicationManager.currentActivity = activity;

        connectivity.AppConfig.getPreferences().edit().putBoolean("chat_enabled", false).commit();
        assertEquals(ChatError.START_NOT_ALLOWED, start("b"));
        connectivity.AppConfig.getPreferences().edit().putBoolean("chat_enabled", true).commit();

        serverHas("open-1", LiveChatUtil.getAnnonID());
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("11", "open-1", "v", 2));
        assertEquals(ChatError.CHAT_ALREADY_EXISTS, start("open-1"));

        serverHas("ended-1", LiveChatUtil.getAnnonID());
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("12", "ended-1", "v", 3));
        connectivity.AppConfig.getPreferences().edit().putBoolean("reopen_enabled", false).commit();
        assertEquals(ChatError.REOPEN_DISABLED, start("ended-1"));
        ChatSession.openChatIds.add("11");
        connectivity.AppConfig.getPreferences().edit().putBoolean("allow_multiple_chats", false).commit();
        assertEquals(ChatError.MULTIPLE_CHATS_DISABLED, start("ended-1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        serverHas("other-1", "another visitor");
        assertEquals(ChatError.PROCEED_WITH_NEW_CHAT, start("other-1"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("other-1", shadowOf(activity).getNextStartedActivity().getStringExtra("chid"));
        assertTrue(ConversationRegistry.getPendingConversationIds().isEmpty());
    }

    ChatFragment startThroughTheForm(String question, String chatId, String departmentId) throws InterruptedException {
        ZohoSalesIQ.Chat.setVisibility(ChatComponent.dorvenoForm, true);
        ZohoSalesIQ.Chat.start(question, chatId, new Channel.Department(departmentId, "Sales"), results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return screen(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preChatFormStartsTheChatOnItsQuestion() throws Exception {
        conversations.departmentsOnline.put("d2", true);
        ChatFragment fragment = startThroughTheForm("Is it in stock?", "form-1", "d2");
        waitFor(() -> !results.isEmpty() && fragment.getMessageCount() == 1);
        Map<String, Object> started = conversations.conversations.get("form-1");
        assertEquals("Is it in stock?", started.get("question"));
        assertEquals("d2", started.get("department_id"));
        assertEquals(started.get("chat_id"), ((ConversationInfo) results.get(0).getData()).chatId);
        assertEquals(started.get("chat_id"), LiveChatUtil.getChatWithAnyId("form-1").getChid());
        assertTrue(ConversationRegistry.getPendingConversationIds().isEmpty());
    }

    @Test
    public void preChatFormRefusalDropsTheLocalChatAndReachesTheCallback() throws Exception {
        conversations.departmentsOnline.put("d3", true);
        conversations.appOnline = false;
        startThroughTheForm("Anyone there?", "form-2", "d3");
        waitFor(() -> !results.isEmpty());
        assertEquals(ChatError.START_NOT_ALLOWED, results.get(0).getError());
        assertNull(LiveChatUtil.getChatWithAnyId("form-2"));

        conversations.appOnline = true;
        conversations.departmentsOnline.put("d3", false);
        ChatFragment fragment = startThroughTheForm("Still there?", "form-3", "d3");
        waitFor(() -> results.size() == 2);
        assertEquals(1411, new ViewModelProvider(fragment).get(PreChatFormViewModel.class).getLastError().getSecond().getCode());
        assertNull(LiveChatUtil.getChatWithAnyId("form-3"));
        assertTrue(conversations.conversations.isEmpty());
    }

    @Test
    public void triggeredStartCarriesItsActionToTheChatScreenAndTheServer() throws Exception {
        conversations.departmentsOnline.put("d4", true);
        ZohoSalesIQ.Chat.setVisibility(ChatComponent.dorvenoForm, true);
        ZohoSalesIQ.Chat.startWithTrigger("cart", "trig-1", new Channel.Department("d4", "Sales"), results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("cart", intent.getStringExtra("trigger_action"));
        screen(intent);
        waitFor(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, conversations.conversations.get("trig-1").get("direct_link"));
        assertEquals("", conversations.conversations.get("trig-1").get("question"));
    }
}
