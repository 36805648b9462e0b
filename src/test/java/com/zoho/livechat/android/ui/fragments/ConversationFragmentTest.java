/*
 * Checks that the chats tab's conversation list picks up a chat that was synced after the screen
 * opened. The test starts the chats provider and a local chat server, syncs one chat, and opens
 * the SDK screen. It then syncs a second chat, registers it on the server, and runs an ApiTask for
 * it. Once the main looper is idle, the list must show both chats.
 */
package com.zoho.livechat.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.init.ChatsProvider;
import app.init.ConversationManager;
import livechat.task.ApiTask;
import server.ChatStartEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {
    @Test
    public void theOpenChatListShowsAChatThatChangedAfterItOpened() throws Exception {
        // The application is set statically before the provider and the activity need it.
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        LocalChatServer server = LocalChatServer.start();
        // A screen name is stored with commit, so it is written before the activity reads it.
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        SalesIQChat first = new SalesIQChat("301", "conv-301", "visitor", 2);
        first.setQuestion("Where is my order?");
        ConversationManager.INSTANCE.syncConversation(first);
        SalesIQActivity activity = Robolectric.buildActivity(SalesIQActivity.class).setup().get();
        ConversationFragment chats = (ConversationFragment) ((ChatsTabFragment) activity.currentTab()).content();
        // Only the first chat exists when the screen opens.
        assertEquals(1, chats.list.getAdapter().getItemCount());

        SalesIQChat later = new SalesIQChat("302", "conv-302", "visitor", 2);
        later.setQuestion("Refund please");
        ConversationManager.INSTANCE.syncConversation(later);
        Map<String, Object> conversation = new HashMap<>();
        conversation.put("conversation_id", "conv-302");
        conversation.put("chat_id", "302");
        conversation.put("status", "waiting");
        // The server's record for conv-302 is keyed by its conversation id and names the matching
        // chat id "302".
        server.endpoints(ChatStartEndpoints.class).conversations.put("conv-302", conversation);
        ApiTask close = new ApiTask(1);
        close.text = "conv-302";
        // The task runs on its own thread. join waits for it to end, and idling the main looper
        // then delivers any UI updates it posted.
        close.start();
        close.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, chats.list.getAdapter().getItemCount());
        // The later chat is shown second, after "Where is my order?".
        assertEquals("Refund please", chats.shown.get(1).getQuestion());
        server.stop();
    }
}
