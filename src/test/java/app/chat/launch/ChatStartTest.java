package app.chat.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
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
import launcher.LauncherMode;
import launcher.LauncherState;
import manager.ApplicationManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import results.ChatError;
import results.ChatResult;
import server.ChatStartEndpoints;
import server.ConversationEndpoints;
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
        // Chat ids restart with each server: each test starts on a message store of its own.
        app.chat.ui.ChatScreenTestAccess.forgetMessageStore();
        com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LauncherState.setMode(LauncherMode.ALWAYS);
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
        assertTrue(ConversationRegistry.getPendingConversationIds().isEmpty());
    }

    ChatFragment startedScreen(String question, String chatId) throws InterruptedException {
        ZohoSalesIQ.Chat.start(question, chatId, null, results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChatFragment fragment = screen(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> fragment.getMessageCount() == 1);
        return fragment;
    }

    @Test
    public void takenIdStartsANewChatUnderAKeyOfItsOwn() throws Exception {
        serverHas("other-1", "another visitor");
        ChatFragment fragment = startedScreen("Where is my order?", "other-1");
        assertEquals(ChatError.PROCEED_WITH_NEW_CHAT, results.get(0).getError());
        String key = fragment.salesIQChat.getConvID();
        assertNotEquals("other-1", key);
        assertEquals(LiveChatUtil.getAnnonID(), conversations.conversations.get(key).get("visitor_id"));
        assertEquals("another visitor", conversations.conversations.get("other-1").get("visitor_id"));
    }

    @Test
    public void startOnAnEndedChatReopensItWithTheNewQuestionAndAnswers() throws Exception {
        serverHas("ended-2", LiveChatUtil.getAnnonID());
        conversations.conversations.get("ended-2").put("status", "closed");
        conversations.conversations.get("ended-2").put("chat_id", "13");
        server.endpoints(ConversationEndpoints.class).closed.add("13");
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("13", "ended-2", "v", 4));
        ChatFragment fragment = startedScreen("Back again", "ended-2");
        waitFor(() -> !results.isEmpty());
        assertEquals("13", ((ConversationInfo) results.get(0).getData()).chatId);
        assertEquals("Back again", fragment.adapter.messages.get(0).getContent());
        assertEquals("waiting", conversations.conversations.get("ended-2").get("status"));
        assertEquals(1, LiveChatUtil.getChat("13").getStatus());
    }

    @Test
    public void formQuestionAfterARefusalShowsInTheRefusedChatOnly() throws Exception {
        ChatFragment open = startedScreen("Where is my order?", "order-2");
        conversations.departmentsOnline.put("d5", false);
        conversations.forms.put("online", java.util.Arrays.asList("email"));
        ZohoSalesIQ.Chat.start("Hello", "sales-2", new Channel.Department("d5", "Sales"), results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChatFragment refused = screen(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> refused.getMessageCount() == 1);
        assertEquals("Your email, please?", refused.adapter.messages.get(0).getContent());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, open.getMessageCount());
    }

    @Test
    public void chatOpenedWhileQueuedShowsItsPlace() throws Exception {
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("14", "queued-1", "v", 1));
        conversations.queue.addAll(java.util.Arrays.asList("a", "b", "queued-1"));
        ZohoSalesIQ.Chat.open("queued-1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> String.valueOf(chat.getSupportActionBar().getSubtitle()).startsWith("Place in queue: 3 · Waiting for an agent"));
    }

    @Test
    public void callFromTheChatScreenIsAskedOnlyWhenThePhoneCanTakeIt() throws Exception {
        ChatFragment fragment = startedScreen("Please call me", "call-1");
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.chat_menu_call);
        waitFor(() -> "No phone app is available to place the call".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(conversations.calls.isEmpty());
        ComponentName dialer = new ComponentName("dialer", "Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.chat_menu_call);
        waitFor(() -> conversations.calls.size() == 1);
        assertEquals(LiveChatUtil.getAnnonID(), conversations.calls.get(0).get("visitor_id"));
    }

    ChatFragment startThroughTheForm(String question, String chatId, String departmentId) throws InterruptedException {
        ZohoSalesIQ.Chat.setVisibility(ChatComponent.dorvenoForm, true);
        ZohoSalesIQ.Chat.start(question, chatId, new Channel.Department(departmentId, "Sales"), results::add);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return screen(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preChatFormStartsTheChatOnItsQuestionAndShowsTheLauncher() throws Exception {
        conversations.departmentsOnline.put("d2", true);
        LauncherState.setMode(LauncherMode.WHEN_ACTIVE_CHAT);
        LauncherState.setVisible(false);
        ChatFragment fragment = startThroughTheForm("Is it in stock?", "form-1", "d2");
        waitFor(() -> !results.isEmpty() && fragment.getMessageCount() == 1 && LauncherState.isVisible());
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
    public void aFormAskingTheEmailAsksItBeforeTheChatStartsAndACancelThrowsTheChatAway() throws Exception {
        conversations.departmentsOnline.put("d5", true);
        conversations.forms.put("online", List.of("email"));
        ZohoSalesIQ.Chat.setVisibility(ChatComponent.dorvenoForm, true);
        android.app.Dialog before = null;
        for (String id : new String[] {"mail-1", "mail-2"}) {
            ZohoSalesIQ.Chat.start("Where is my order?", id, new Channel.Department("d5", "Sales"), results::add);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            ChatFragment fragment = screen(shadowOf(activity).getNextStartedActivity());
            android.app.Dialog shown = before;
            waitFor(() -> ShadowDialog.getLatestDialog() != shown);
            androidx.appcompat.app.AlertDialog asked = (androidx.appcompat.app.AlertDialog) (before = ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(80));
            if (id.equals("mail-1")) {
                asked.cancel();
                waitFor(() -> !results.isEmpty());
                assertEquals(ChatError.START_NOT_ALLOWED, results.get(0).getError());
                assertEquals("Where is my order?", fragment.chatViewHolder.msgEditText.getText().toString());
            } else {
                ((android.widget.EditText) asked.getCurrentFocus()).setText("me@example.com");
                asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                waitFor(() -> conversations.conversations.containsKey(id) && results.size() == 2);
                assertEquals("me@example.com", user.UserInfo.getEmail());
            }
        }
        assertFalse(conversations.conversations.containsKey("mail-1"));
    }

    @Test
    public void triggeredStartCarriesItsActionToTheChatScreenAndTheServer() throws Exception {
        conversations.departmentsOnline.put("d4", true);
        // With the pre-chat form and without it; on an id another visitor holds, under the new chat's key.
        serverHas("trig-3", "another visitor");
        for (String taken : new String[] {"trig-1", "trig-2", "trig-3"}) {
            ZohoSalesIQ.Chat.setVisibility(ChatComponent.dorvenoForm, taken.equals("trig-1"));
            ZohoSalesIQ.Chat.startWithTrigger("cart", taken, new Channel.Department("d4", "Sales"), results::add);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("cart", intent.getStringExtra("trigger_action"));
            screen(intent);
            String id = intent.getStringExtra("chid");
            waitFor(() -> conversations.conversations.containsKey(id));
            assertEquals(Boolean.TRUE, conversations.conversations.get(id).get("direct_link"));
            assertEquals("cart", conversations.conversations.get(id).get("trigger_action"));
        }
    }
}
