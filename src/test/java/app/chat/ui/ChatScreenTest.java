/*
 * Robolectric tests that drive the chat screen against a local chat server. Each test first has a
 * server started with an open chat stored under a fresh id. It then opens ChatActivity on that id
 * and acts through views, dialogs and menu items. Results are checked both in the fragment's
 * adapter and in the conversation state the server recorded. waitFor polls a condition while
 * idling the main looper, open waits until the fragment has loaded its chat, and row lays out the
 * list so that a row view exists before its text is read.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.ConversationEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Static, so it keeps counting across the new instance JUnit creates for each test; each test
     * therefore gets a distinct chat id (chat1, chat2, …), and rows left under an earlier id
     * cannot match.
     */
    static int opened;
    LocalChatServer server;
    String chatId = "chat" + (++opened);
    ConversationEndpoints conversations;

    @Before
    public void setUp() throws Exception {
        // The conversation id is "conv-" plus the chat id; the end-chat test checks the server's
        // closed set for exactly this value.
        server = ChatScreenTestAccess.startWithChat(chatId, "conv-" + chatId);
        conversations = server.endpoints(ConversationEndpoints.class);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Closes leftover screens, empties the database and resets the store singletons, so the
        // next test does not reuse this test's rows or instances.
        ChatScreenTestAccess.forgetMessageStore();
    }

    static ChatActivity open(String chid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chid", chid);
        // setup() drives the activity through create, start and resume. The fragment loads its
        // chat afterwards, so open only returns once salesIQChat is set.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> fragment(activity).salesIQChat != null);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with a 20 ms sleep, about 20 seconds plus idle time. Idling the
        // main looper runs the callbacks that background work posted, so screen updates can land
        // between checks.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never held, the test fails here rather than continuing on stale state.
        assertTrue(condition.getAsBoolean());
    }

    static String row(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // RecyclerView creates view holders only during layout. Measuring and laying it out at
        // 1000 by 2000 makes the holder for a fitting position non-null before its text is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    static int count(ChatActivity activity) {
        // Counts the adapter's items, whether or not they are laid out.
        return ((RecyclerView) activity.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void opensAndListsTheConversation() throws Exception {
        conversations.addMessage(chatId, "m1", "agent", "Hello, how can I help?", false);
        conversations.addMessage(chatId, "m2", "agent", "Still there?", false);
        ChatActivity activity = open(chatId);
        // Both stored server messages must reach the adapter before rows 0 and 1 are read in that
        // order.
        waitFor(() -> count(activity) == 2);
        assertEquals("Hello, how can I help?", row(activity, 0));
        assertEquals("Still there?", row(activity, 1));
    }

    @Test
    public void sendsATypedMessage() throws Exception {
        ChatActivity activity = open(chatId);
        TextView input = activity.findViewById(R.id.chat_message_input);
        input.setText("I need help");
        activity.findViewById(R.id.chat_send_button).performClick();
        // Waits until the server has any record for the chat, then reads the first record's
        // content. Afterwards the row must appear and the input must be cleared.
        waitFor(() -> conversations.messages.containsKey(chatId));
        assertEquals("I need help", conversations.messages.get(chatId).get(0).get("content"));
        waitFor(() -> count(activity) == 1);
        assertEquals("I need help", row(activity, 0));
        assertEquals("", input.getText().toString());
    }

    static ChatFragment fragment(ChatActivity activity) {
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_host);
    }

    /**
     * The click's effects are posted to the main looper, so idling it makes them visible to the
     * assertions that follow.
     */
    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resendsAFailedMessage() throws Exception {
        // With the server stopped before the screen opens, sending fails. The chat itself was
        // stored in setUp, so the screen still loads it.
        server.stop();
        ChatActivity activity = open(chatId);
        ((TextView) activity.findViewById(R.id.chat_message_input)).setText("Are you there?");
        activity.findViewById(R.id.chat_send_button).performClick();
        ChatFragment chat = fragment(activity);
        waitFor(() -> count(activity) == 1 && chat.adapter.messages.get(0).getStatus() == Message.Status.Failed);
        // A new server is started and conversations is rebound to it, so the final check reads
        // what this server received on the resend.
        server = LocalChatServer.start();
        conversations = server.endpoints(ConversationEndpoints.class);
        // Selecting the failed message opens a dialog; confirming it must resend, and the status
        // is expected to move from Failed to Sent.
        chat.onMessageSelected(chat.adapter.messages.get(0));
        pressPositive();
        waitFor(() -> chat.adapter.messages.get(0).getStatus() == Message.Status.Sent);
        assertEquals("Are you there?", conversations.messages.get(chatId).get(0).get("content"));
    }

    @Test
    public void copiesAndEditsAMessage() throws Exception {
        // The sender is the visitor's anonymous id, so the message counts as the visitor's own and
        // is offered for editing.
        conversations.addMessage(chatId, "m1", LiveChatUtil.getAnnonID(), "Your order number is 42", false);
        ChatActivity activity = open(chatId);
        ChatFragment chat = fragment(activity);
        waitFor(() -> count(activity) == 1);
        chat.onMessageSelected(chat.adapter.messages.get(0));
        // Confirming without picking an item copies the text to the clipboard, checked through the
        // primary clip.
        pressPositive();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Your order number is 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TextView input = activity.findViewById(R.id.chat_message_input);
        // A draft is typed before editing so the test can check that closing the edit bar restores
        // it.
        input.setText("draft");
        chat.onMessageSelected(chat.adapter.messages.get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        pressPositive();
        assertEquals("Your order number is 42", input.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_action_bar).getVisibility());
        activity.findViewById(R.id.chat_action_close).performClick();
        assertEquals("draft", input.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.chat_action_bar).getVisibility());
    }

    @Test
    public void sendsTheReadReceiptOfTheFirstUnreadAgentMessage() throws Exception {
        conversations.addMessage(chatId, "m1", "agent", "Hi", false);
        // A second message from "bot" is stored, and the assertion below expects its server record
        // to stay unread.
        conversations.addMessage(chatId, "m2", "bot", "Bot says hi", true);
        ChatActivity activity = open(chatId);
        // Only the first agent message, m1, is expected to get the read receipt on the server. The
        // adapter's copy must then report read as well.
        waitFor(() -> Boolean.TRUE.equals(conversations.messages.get(chatId).get(0).get("read")));
        assertEquals(false, conversations.messages.get(chatId).get(1).get("read"));
        waitFor(() -> Boolean.TRUE.equals(fragment(activity).adapter.messages.get(0).isRead()));
    }

    @Test
    public void endsTheChatOnConfirm() throws Exception {
        ChatActivity activity = open(chatId);
        // The end menu item asks for confirmation, so the positive button must be pressed before
        // the server closes the conversation.
        shadowOf(activity).clickMenuItem(R.id.chat_menu_end);
        pressPositive();
        waitFor(() -> conversations.closed.contains("conv-" + chatId));
        assertEquals(4, LiveChatUtil.getChat(chatId).getStatus());
        assertFalse(activity.findViewById(R.id.chat_send_button).isEnabled());
        // Reopening the chat checks that the disabled send button comes from the stored status 4
        // and not only from the current view.
        assertFalse(open(chatId).findViewById(R.id.chat_send_button).isEnabled());
    }

    @Test
    public void closesTheChatOnConfirm() throws Exception {
        ChatActivity activity = open(chatId);
        // The question is set on the fragment's chat object. After the confirmed close, the chat
        // read back through LiveChatUtil must have status 7 and an empty question.
        fragment(activity).salesIQChat.setQuestion("Where is my order?");
        shadowOf(activity).clickMenuItem(R.id.chat_menu_close);
        pressPositive();
        assertEquals(7, LiveChatUtil.getChat(chatId).getStatus());
        assertEquals("", LiveChatUtil.getChat(chatId).getQuestion());
    }

    @Test
    public void deletesAnEndedChatWhenConversationsAreOff() throws Exception {
        // Turns conversations off. The chat is then synced again with status 4, not the status 2
        // setUp stored, so opening it should delete it.
        connectivity.AppConfig.getPreferences().edit().putBoolean("is_conversation_enabled", false).commit();
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 4));
        open(chatId);
        waitFor(() -> LiveChatUtil.getChat(chatId) == null);
    }

    @Test
    public void reloadsOnARefreshBroadcast() throws Exception {
        ChatActivity activity = open(chatId);
        conversations.addMessage(chatId, "m1", "agent", "A new reply", false);
        // A local broadcast with action "receivelivechat", message "refreshchat" and this chid
        // makes the open screen reload. The message was added after opening, so only this reload
        // can show it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId));
        waitFor(() -> count(activity) == 1);
        assertEquals("A new reply", row(activity, 0));
    }

    @Test
    public void opensALinkInAMessage() throws Exception {
        conversations.addMessage(chatId, "m1", "agent", "See https://example.org/help for details", false);
        ChatActivity activity = open(chatId);
        waitFor(() -> count(activity) == 1);
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        Spanned text = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText();
        // Exactly one link span is expected. Calling its onClick must start an activity whose data
        // is the URL.
        UrlClickSpan[] links = text.getSpans(0, text.length(), UrlClickSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(list);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/help", opened.getDataString());
    }

    @Test
    public void uploadsAPickedFile() throws Exception {
        ChatActivity activity = open(chatId);
        File file = new File(activity.getCacheDir(), "invoice.txt");
        // "total: 42" is 9 ASCII characters, so the file has 9 bytes; the server must record that
        // size and the file name as content.
        Files.write(file.toPath(), "total: 42".getBytes());
        fragment(activity).uploadFile(Uri.fromFile(file));
        waitFor(() -> count(activity) == 1 && fragment(activity).adapter.messages.get(0).getStatus() == Message.Status.Sent);
        assertEquals("invoice.txt", conversations.messages.get(chatId).get(0).get("content"));
        assertEquals(9, conversations.messages.get(chatId).get(0).get("file_size"));
    }
}
