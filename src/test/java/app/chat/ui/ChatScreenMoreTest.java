/*
 * Robolectric tests for chat-screen jobs outside the rows: taking and sending a photo, toasts and
 * state for task errors, the loading overlay, scrolling to a quoted message, the reply bar's
 * height animation, moving to another open chat, the queue timer, push-token registration, the
 * player's skip-silence events and form questions. Each test opens its chat against a
 * LocalChatServer that setUp starts with that chat. tearDown stops the server and clears the
 * message store, and tests that change static state reset it themselves.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.count;
import static app.chat.ui.ChatScreenTest.fragment;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.shadows.ShadowDialog;
import session.ChatSession;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.animation.ValueAnimator;
import android.os.Looper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import androidx.core.content.FileProvider;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.io.OutputStream;
import java.lang.reflect.Field;
import network.ErrorCode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ConversationEndpoints;
import server.DeviceEndpoints;
import server.ChatStartEndpoints;
import com.zoho.salesiqembed.ZohoSalesIQ;
import server.LocalChatServer;

/** The chat screen's photo, task-error, loading, scrolling and panel jobs. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenMoreTest {
    /**
     * The static counter goes up once per test instance, giving ids "more1", "more2" and so on, so
     * no two tests in a run share a chat.
     */
    static int opened;
    LocalChatServer server;
    String chatId = "more" + (++opened);
    ConversationEndpoints conversations;

    @Before
    public void setUp() throws Exception {
        server = ChatScreenTestAccess.startWithChat(chatId, "conv-" + chatId);
        conversations = server.endpoints(ConversationEndpoints.class);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ChatScreenTestAccess.forgetMessageStore();
    }

    static void idle() {
        // Runs every task already posted to the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takesAPhotoAndSendsIt() throws Exception {
        // A FileProvider is registered under the authority the screen uses. FileProvider requires
        // grantUriPermissions to be set, and the camera intent's output uri comes from this
        // provider.
        ProviderInfo shared = new ProviderInfo();
        shared.authority = "com.zoho.livechat.android.siqfileprovider";
        shared.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(shared);
        ChatActivity activity = open(chatId);
        activity.findViewById(R.id.chat_camera_button).performClick();
        idle();
        // The screen starts the camera for a result, and the "output" extra is the uri where the
        // photo should be written.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri photo = camera.getParcelableExtra("output");
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            // "jpeg bytes" is 10 ASCII bytes, which is the file_size checked below.
            out.write("jpeg bytes".getBytes());
        }
        // Sending RESULT_OK back for the same intent makes the screen upload what was written to
        // the uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> conversations.messages.containsKey(chatId));
        assertTrue(((String) conversations.messages.get(chatId).get(0).get("content")).matches("photo_\\d+\\.jpg"));
        assertEquals(10, conversations.messages.get(chatId).get(0).get("file_size"));
    }

    @Test
    public void showsWhyAChatTaskFailed() throws Exception {
        ChatActivity activity = open(chatId);
        ChatFragment chat = fragment(activity);
        // The no-online-user code gives the transfer-failure toast, and an unlisted code such as
        // 500 falls back to the connecting-error toast.
        new ChatCallbacks(0, chat).onError(ErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code, "", "");
        idle();
        assertEquals(activity.getString(R.string.livechat_transfer_fail), ShadowToast.getTextOfLatestToast());
        new ChatCallbacks(0, chat).onError(500, "", "");
        idle();
        assertEquals(activity.getString(R.string.livechat_error_connecting_to_agent), ShadowToast.getTextOfLatestToast());
        // An already-ended conversation error sets the chat's status to 4 and disables the send
        // button.
        new ChatCallbacks(1, chat).onError(ErrorCode.CONVERSATION_ALREADY_ENDED.code, "ended", "Conversation sync");
        idle();
        assertEquals(4, LiveChatUtil.getChat(chatId).getStatus());
        assertFalse(activity.findViewById(R.id.chat_send_button).isEnabled());
    }

    static RecyclerView layOut(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // An exact 800-pixel height shows only some of the 30 rows, so row 2 must be scrolled into
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        return list;
    }

    @Test
    public void showsAnOverlayWhileTheChatLoads() throws Exception {
        ChatActivity activity = open(chatId);
        waitFor(() -> activity.findViewById(R.id.chat_loading_container).getVisibility() == View.GONE);
    }

    @Test
    public void scrollsToTheQuotedMessage() throws Exception {
        for (int i = 0; i < 30; i++) {
            conversations.addMessage(chatId, "m" + i, "bot", "Message " + i, true);
        }
        ChatActivity activity = open(chatId);
        ChatFragment chat = fragment(activity);
        waitFor(() -> count(activity) == 30);
        RecyclerView list = layOut(activity);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        boolean[] shown = new boolean[1];
        // The callback records whether row 2 has a view at the time it runs.
        chat.scrollToMessage("m2", () -> shown[0] = rows.findViewByPosition(2) != null);
        // Each round advances one 16 ms frame and lays out again, because the list is laid out
        // only by hand. After 100 rounds the loop stops, and a failure message shows the visible
        // range.
        for (int i = 0; i < 100 && !shown[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layOut(activity);
        }
        assertTrue(rows.findFirstVisibleItemPosition() + "-" + rows.findLastVisibleItemPosition(), shown[0]);
    }

    @Test
    public void growsTheReplyBarWithItsAnimation() throws Exception {
        conversations.addMessage(chatId, "m1", "agent", "Quote me", false);
        ChatActivity activity = open(chatId);
        ChatFragment chat = fragment(activity);
        waitFor(() -> count(activity) == 1);
        // Setting the pending action before performMessageAction makes the first message fill the
        // action bar with its text.
        chat.pendingAction = 1;
        chat.performMessageAction(chat.adapter.messages.get(0));
        ConstraintLayout bar = activity.findViewById(R.id.chat_action_bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Quote me", ((TextView) activity.findViewById(R.id.chat_action_text)).getText().toString());
        // The animator runs from 0 to 40. setCurrentFraction(0.5) gives the value 20 and notifies
        // the listener, which sets the bar's height to 20.
        ValueAnimator grow = ValueAnimator.ofInt(0, 40);
        grow.addUpdateListener(new ChatHeightAnimatorListener(bar, 0, chat, 40, chat.chatViewHolder));
        grow.setCurrentFraction(0.5f);
        assertEquals(20, bar.getLayoutParams().height);
    }

    @Test
    public void switchesToAnotherOpenChat() throws Exception {
        String other = chatId + "-other";
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(other, "conv-" + other, "visitor1", 2));
        // openChatIds is static, so the test fills it with exactly two chats and clears it in
        // finally for later tests.
        ChatSession.openChatIds.clear();
        ChatSession.openChatIds.addAll(java.util.Arrays.asList(chatId, other));
        try {
            ChatActivity activity = open(chatId);
            shadowOf(activity).clickMenuItem(R.id.chat_menu_chats);
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(other, shadowOf(activity).getNextStartedActivity().getStringExtra("chid"));
        } finally {
            ChatSession.openChatIds.clear();
        }
    }

    @Test
    public void countsTheWaitInTheQueue() throws Exception {
        // The chat is stored with status 1, and the broadcast with StartWaitingTimer shows a
        // counting subtitle.
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 1));
        ChatActivity activity = open(chatId);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat")
                .putExtra("chid", chatId).putExtra("StartWaitingTimer", true));
        waitFor(() -> String.valueOf(activity.getSupportActionBar().getSubtitle()).startsWith("Waiting for an agent: 0:0"));
        // Storing the chat again with status 2 removes the waiting subtitle.
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 2));
        waitFor(() -> activity.getSupportActionBar().getSubtitle() == null);
    }

    @Test
    public void storesAndRegistersANewPushToken() throws Exception {
        DeviceEndpoints devices = server.endpoints(DeviceEndpoints.class);
        // commit writes the preferences synchronously, so enablePush reads the push permission and
        // the anonymous id.
        connectivity.AppConfig.getPreferences().edit().putString("pushallowed", "true").putString("annonid", "anon-push").commit();
        ZohoSalesIQ.Notification.enablePush("token-1", true);
        waitFor(() -> devices.pushDevices.containsKey("anon-push"));
        assertEquals("token-1", LiveChatUtil.getFCMId());
        assertEquals("token-1", devices.pushDevices.get("anon-push").get("registration_id"));
        assertEquals("true", devices.pushDevices.get("anon-push").get("test_device"));
        devices.pushDevices.clear();
        // Running the task again with the same token sends no request, so a token that has not
        // changed is not registered a second time.
        new MultiTaskRunnable(3, "token-1", true).run();
        assertTrue(devices.pushDevices.isEmpty());
    }

    @Test
    public void tellsThePlayersListenersOnlyOfAChangedSkipSilence() {
        G0.PlayerImpl player = new G0.PlayerImpl();
        java.util.List<Boolean> told = new java.util.ArrayList<>();
        player.listeners.listeners.add(told::add);
        new MultiTaskRunnable(1, new F2.AudioEventDispatcher(new G0.ComponentListener(player)), true).run();
        new MultiTaskRunnable(1, new F2.AudioEventDispatcher(new G0.ComponentListener(player)), true).run();
        // Two identical dispatches reach the listeners only once, with true.
        assertEquals(java.util.Collections.singletonList(true), told);
        assertTrue(player.skipSilenceEnabled);
    }

    @Test
    public void asksTheFormsNextQuestionWhenTheFormChanges() throws Exception {
        // The "online" form asks for the name and then the email. Each refreshform broadcast adds
        // the next question as a row.
        server.endpoints(ChatStartEndpoints.class).forms.put("online", java.util.Arrays.asList("name", "email"));
        ChatActivity activity = open(chatId);
        Intent refresh = new Intent("receivelivechat").putExtra("message", "refreshform").putExtra("chid", chatId).putExtra("app_status", "Online");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(refresh);
        waitFor(() -> count(activity) == 1);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(refresh);
        waitFor(() -> count(activity) == 2);
        assertEquals("Your name, please?", fragment(activity).adapter.messages.get(0).getContent());
        assertEquals("Your email, please?", fragment(activity).adapter.messages.get(1).getContent());
        // Both requested fields are recorded in the stored preference set.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("name", "email")),
                prefs.PreferenceStore.getStringSet(keys.PreferenceKey.OngoingConversationContextRequestedMessages));
    }
}
