package app.chat.ui;

import static app.chat.ui.ChatScreenTest.count;
import static app.chat.ui.ChatScreenTest.fragment;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.cards.TextHolder;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ConversationEndpoints;
import server.LocalChatServer;

/** The chat list's own rows: text with its read receipt, and the row that loads earlier messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    LocalChatServer server;
    ConversationEndpoints conversations;
    final String chatId = "rows-" + java.util.UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        conversations = server.endpoints(ConversationEndpoints.class);
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 2));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static RecyclerView list(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void ownMessageFadesIntoTheReadIconOnceTheAgentReadsIt() throws Exception {
        Map<String, Object> sent = conversations.addMessage(chatId, "v1", LiveChatUtil.getAnnonID(), "Is my order shipped?", false);
        conversations.addMessage(chatId, "a1", "agent", "Let me check", false);
        ChatActivity activity = open(chatId);
        waitFor(() -> count(activity) == 2);
        TextHolder own = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
        assertSame(own.sentStatusDrawable.getValue(), own.textView.getCompoundDrawablesRelative()[2]);
        assertNull(((TextView) list(activity).findViewHolderForAdapterPosition(1).itemView).getCompoundDrawablesRelative()[2]);

        sent.put("read", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId));
        waitFor(() -> {
            TextHolder row = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
            return row.readStatusAnimator == null && row.textView.getCompoundDrawablesRelative()[2] == row.readStatusDrawable.getValue();
        });
        TextHolder row = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
        assertEquals(255, ((Drawable) row.readStatusDrawable.getValue()).getAlpha());
    }
}
