/*
 * Tests the real-time chat path, starting from the host app with the chat screen open and waiting
 * for an agent. start() opens that screen and binds the agent side, which is the server's
 * conversation endpoints. Agent actions on the server are checked on the screen's visible text or
 * in the fragment's adapter rows. Visitor actions, made through long-press dialogs and the send
 * button, are checked in the server's records. tearDown stops the host server, resets the message
 * store and clears the static set of open chat ids so none of it carries into the next test.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTestAccess.fragment;
import static app.chat.ui.ChatScreenTestAccess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;
import host.HostApp;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pex.PexManager;
import pex.PexState;
import server.ConversationEndpoints;
import server.FileEndpoints;

/** From the README's start with the chat screen open: what the agent does on the chat server reaches the screen, and the visitor's replies and edits reach the server. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeChatTest {
    ChatActivity activity;
    String chatId;
    ConversationEndpoints agent;

    /**
     * Every test calls this first. It returns only once the chat is loaded and the server lists
     * the visitor as connected, and it fills the three fields above.
     */
    void start() throws Exception {
        activity = ChatScreenTestAccess.startChat();
        chatId = fragment(activity).chatId;
        agent = HostApp.server.endpoints(ConversationEndpoints.class);
    }

    @After
    public void tearDown() throws Exception {
        HostApp.server.stop();
        ChatScreenTestAccess.forgetMessageStore();
        session.ChatSession.openChatIds.clear();
    }

    static boolean shows(ChatActivity activity, String text) {
        return HostApp.visibleText(activity).contains(text);
    }

    Message stored(String id) {
        // Looks up the adapter's message by id and returns null if none matches. The conditions
        // below therefore check the screen text or null first, before calling a method on the
        // result.
        return fragment(activity).adapter.messages.stream().filter(m -> m.getId().equals(id)).findFirst().orElse(null);
    }

    /** Long-presses the row with this text and picks the action; returns how many actions were offered. */
    int pick(String text, int action) {
        HostApp.visibleText(activity);
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // Long-presses each TextView row whose whole text equals the given text. The dialog this
        // opens is then taken as the latest one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && text.equals(((TextView) list.getChildAt(i)).getText().toString())) list.getChildAt(i).performLongClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the action by its list position, confirms, and idles the looper. The item count
        // is then read from the same dialog.
        dialog.getListView().performItemClick(null, action, action);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getListView().getCount();
    }

    void send(String text) {
        ((TextView) activity.findViewById(R.id.chat_message_input)).setText(text);
        activity.findViewById(R.id.chat_send_button).performClick();
    }

    @Test
    public void agentMessagesShowOnTheOpenScreen() throws Exception {
        start();
        // Both messages must appear on the already open screen without reopening or refreshing it.
        agent.addMessage(chatId, "a1", "agent", "Hi, I am Sam", false);
        agent.addMessage(chatId, "a2", "agent", "Which order is it?", false);
        waitFor(() -> shows(activity, "Hi, I am Sam") && shows(activity, "Which order is it?"));
    }

    @Test
    public void theAgentTakingTheChatEndsTheWaitAndGetsTheReadReceipt() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        ZohoSalesIQ.Chat.hideQueueTime(true);
        start();
        // The subtitle must be set before the agent acts, so that its later clearing can be seen.
        waitFor(() -> activity.getSupportActionBar().getSubtitle() != null);
        // The returned map is the server's live record, so the read flag can be polled on it
        // directly.
        Map<String, Object> hello = agent.addMessage(chatId, "a1", "agent", "Hello", false);
        waitFor(() -> shows(activity, "Hello"));
        assertEquals(false, hello.get("read"));
        // When the chat becomes active, the earlier message must get its read receipt, the
        // subtitle must clear and the stored status must be 2.
        agent.setChatStatus(chatId, "active");
        waitFor(() -> Boolean.TRUE.equals(hello.get("read")) && activity.getSupportActionBar().getSubtitle() == null);
        assertEquals(2, LiveChatUtil.getChat(chatId).getStatus());
        // Closing from the server side must disable sending and drop the chat from the open chat
        // ids.
        agent.setChatStatus(chatId, "closed");
        waitFor(() -> !activity.findViewById(R.id.chat_send_button).isEnabled());
        assertFalse(LiveChatUtil.getAllOpenChatIds().contains(chatId));
    }

    @Test
    public void theAgentsTypingEditDeleteAndReadReachTheStoredRowsAndTheScreen() throws Exception {
        start();
        agent.typeMessage(chatId, "a1", "agent", "Let me check", 1);
        // The typing indicator is checked both on screen and on the stored row before the text
        // arrives.
        waitFor(() -> shows(activity, "Typing…") && stored("a1").isTyping());
        waitFor(() -> shows(activity, "Let me check"));
        agent.editMessage(chatId, "a1", "Let me check your order");
        waitFor(() -> shows(activity, "Let me check your order (edited)") && stored("a1").isEdited());
        agent.deleteMessage(chatId, "a1");
        waitFor(() -> shows(activity, "This message was deleted") && stored("a1").isDeleted());
        // Takes the id of the chat's first server record, which belongs to the visitor. The
        // agent's read call must then mark that stored row read.
        String question = agent.messages.get(chatId).get(0).get("id").toString();
        agent.readMessages(chatId);
        waitFor(() -> Boolean.TRUE.equals(stored(question).isRead()));
    }

    @Test
    public void deliveryResumesOnceTheServerTakesTheConnectionAgain() throws Exception {
        start();
        // While realtimeDown is set, the test waits for at least one reconnect attempt and a
        // disconnected state. The message added then must show once the flag is cleared.
        agent.realtimeDown = true;
        waitFor(() -> PexManager.reconnectCount >= 1 && PexManager.state == PexState.DISCONNECTED);
        agent.addMessage(chatId, "a1", "agent", "Are you still there?", false);
        agent.realtimeDown = false;
        waitFor(() -> shows(activity, "Are you still there?"));
    }

    @Test
    public void aReplyNamesTheMessageItQuotes() throws Exception {
        start();
        agent.addMessage(chatId, "a1", "agent", "Which order is it?", false);
        waitFor(() -> shows(activity, "Which order is it?"));
        // Action 1 on an agent message starts a reply, so the next send must carry reply_to "a1".
        pick("Which order is it?", 1);
        send("Order 42");
        List<Map<String, Object>> messages = agent.messages.get(chatId);
        // messages is the server's live list, so its last entry is re-read on each poll.
        waitFor(() -> "Order 42".equals(messages.get(messages.size() - 1).get("content")));
        assertEquals("a1", messages.get(messages.size() - 1).get("reply_to"));
    }

    @Test
    public void onlyOwnMessagesAreEditedOnTheServerAndInTheStore() throws Exception {
        start();
        agent.addMessage(chatId, "a1", "agent", "Which order is it?", false);
        waitFor(() -> shows(activity, "Which order is it?"));
        // The agent's message offers 2 actions and the visitor's own question offers 3. Picking
        // index 2 on the question starts an edit.
        assertEquals(2, pick("Which order is it?", 0));
        assertEquals(3, pick(HostApp.QUESTION, 2));
        send("I need help with order 42");
        Map<String, Object> question = agent.messages.get(chatId).get(0);
        waitFor(() -> shows(activity, "I need help with order 42 (edited)"));
        assertEquals("I need help with order 42", question.get("content"));
        assertEquals(true, question.get("edited"));
        // The edit replaces the question's content in place: the server still holds 2 records, the
        // question and the agent's message.
        assertEquals(2, agent.messages.get(chatId).size());
        assertTrue(stored(question.get("id").toString()).isEdited());
    }

    @Test
    public void allEarlierMessagesLoadAndTheListStaysWhereTheVisitorWas() throws Exception {
        start();
        // With real-time delivery down, the 60 messages can reach the screen only through loading
        // when the chat is reopened.
        agent.realtimeDown = true;
        waitFor(() -> PexManager.state == PexState.DISCONNECTED);
        for (int i = 0; i < 60; i++) {
            agent.addMessage(chatId, "a" + i, "agent", "Message " + i, false);
        }
        activity = ChatScreenTestAccess.openChat(chatId);
        ChatFragment chat = fragment(activity);
        // With the question and 60 messages there are 61 in all; 51 are expected after the first
        // load.
        waitFor(() -> chat.adapter.messages.size() == 51);
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Exact 1000 by 800 bounds lay out only part of the rows, so scrolling changes the first
        // visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        // Scrolls up 20 pixels at a time until at most 8 rows sit above the view. The message just
        // above the first visible row is then remembered.
        while (rows.findFirstVisibleItemPosition() > 8) {
            list.scrollBy(0, -20);
        }
        Message top = chat.adapter.messages.get(rows.findFirstVisibleItemPosition() - 1);
        waitFor(() -> chat.adapter.messages.size() == 61);
        // A fresh layout is needed so the first visible position reflects the 10 rows inserted
        // above.
        list.layout(0, 0, 1000, 800);
        assertEquals("Message 0", chat.adapter.messages.get(1).getContent());
        // After the load, index 1 holds "Message 0", and the first visible row must be the
        // remembered message, so the visitor's place was kept.
        assertEquals(top, chat.adapter.messages.get(rows.findFirstVisibleItemPosition()));
    }

    @Test
    public void aDownloadedFileStaysDownloadedAfterASync() throws Exception {
        start();
        HostApp.server.endpoints(FileEndpoints.class).addFile("files/report.pdf", new byte[2048]);
        Map<String, Object> file;
        // The record is turned into a 2048-byte File message while holding the server object's
        // monitor. Any code synchronized on that object sees either none or all of these fields.
        synchronized (HostApp.server) {
            file = agent.addMessage(chatId, "f1", "agent", "report.pdf", false);
            file.put("type", "File");
            file.put("attachment", Map.of("fileName", "report.pdf", "size", 2048, "url", "files/report.pdf"));
        }
        waitFor(() -> stored("f1") != null);
        HostApp.visibleText(activity);
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // positionOf maps the message's index to its adapter row, and the file bar of that row is
        // tapped to download it.
        int row = fragment(activity).adapter.positionOf(fragment(activity).adapter.messages.indexOf(stored("f1")));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.file_bar).performClick();
        waitFor(() -> stored("f1").getExtras() != null);
        synchronized (HostApp.server) {
            file.put("sender_name", "Sam");
        }
        // The agent takes the chat: the screen reloads it and syncs its messages.
        agent.setChatStatus(chatId, "active");
        // The new sender name shows that the sync happened. The downloaded file's local path must
        // still exist afterwards.
        waitFor(() -> "Sam".equals(stored("f1").getSenderName()));
        assertTrue(new java.io.File(stored("f1").getExtras().getLocalFilePath()).exists());
    }
}
