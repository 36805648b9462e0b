package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ConversationEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    LocalChatServer server;
    ConversationEndpoints conversations;

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        conversations = server.endpoints(ConversationEndpoints.class);
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("chat1", "conv1", "visitor1", 2));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ChatActivity open(String chid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chid", chid);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String row(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    static int count(ChatActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void opensAndListsTheConversation() throws Exception {
        conversations.addMessage("chat1", "m1", "agent", "Hello, how can I help?", false);
        conversations.addMessage("chat1", "m2", "agent", "Still there?", false);
        ChatActivity activity = open("chat1");
        waitFor(() -> count(activity) == 2);
        assertEquals("Hello, how can I help?", row(activity, 0));
        assertEquals("Still there?", row(activity, 1));
    }

    @Test
    public void sendsATypedMessage() throws Exception {
        ChatActivity activity = open("chat1");
        TextView input = activity.findViewById(R.id.chat_message_input);
        input.setText("I need help");
        activity.findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> conversations.messages.containsKey("chat1"));
        assertEquals("I need help", conversations.messages.get("chat1").get(0).get("content"));
        waitFor(() -> count(activity) == 1);
        assertEquals("I need help", row(activity, 0));
        assertEquals("", input.getText().toString());
    }
}
