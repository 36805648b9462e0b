/*
 * Runs ApiTask against a local chat server. Each test seeds the server's conversation endpoints,
 * runs a task to completion on its own thread, and then checks both the server's state and the
 * app-side caches. setUp runs before every test: it points the SDK at Robolectric's application,
 * creates the chats content provider, starts the server and stores a screen name. tearDown stops
 * the server. A task built with 1 and a conversation id in text closes that conversation. A task
 * built from a list of ids fetches queue positions. TYPE_AUTOCOMPLETE searches places near the
 * LatLng in payload.
 */
package livechat.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import chat.LiveChatCache;
import com.google.android.gms.maps.model.LatLng;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import core.TimeUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ChatStartEndpoints;
import server.LocalChatServer;
import server.MapSearchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {
    LocalChatServer server;
    /**
     * The server's conversation endpoint object. serverHas writes its conversations map and queue
     * directly, and the assertions read the same map back.
     */
    ChatStartEndpoints conversations;

    @Before
    public void setUp() throws Exception {
        // Set before the provider is created, so anything that reads the application during
        // provider setup gets the test's application.
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        conversations = server.endpoints(ChatStartEndpoints.class);
        // commit writes synchronously, so the screen name is stored before any task runs.
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a waiting conversation and appends its id to the server queue. The order of calls sets
     * the queue positions: the first id added is position 1, the second is position 2.
     */
    void serverHas(String id, String chatId) {
        Map<String, Object> conversation = new HashMap<>();
        conversation.put("conversation_id", id);
        conversation.put("chat_id", chatId);
        conversation.put("status", "waiting");
        conversations.conversations.put(id, conversation);
        conversations.queue.add(id);
    }

    /**
     * start followed by join blocks until the task's thread ends, so its writes are visible to the
     * assertions. Work the task posts to the main looper still needs idling, as in the location
     * test.
     */
    static void run(ApiTask task) throws InterruptedException {
        task.start();
        task.join();
    }

    @Test
    public void closeEndsTheConversation() throws Exception {
        serverHas("conv-1", "101");
        // Gives the local store a chat 101 linked to conv-1, so the close has a local record to
        // update.
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("101", "conv-1", "conv-1", 2));
        ApiTask close = new ApiTask(1);
        close.text = "conv-1";
        run(close);
        assertEquals("closed", conversations.conversations.get("conv-1").get("status"));
        assertTrue(TimeUtil.conversationRepository.endTimes.containsKey("101"));
        assertTrue(LiveChatCache.conversations.closedConversationIds.contains("conv-1"));

        // Closing an already closed conversation must still leave the local chat 101 with status
        // 4.
        ApiTask closeAgain = new ApiTask(1);
        closeAgain.text = "conv-1";
        run(closeAgain);
        assertEquals(4, LiveChatUtil.getChat("101").getStatus());
    }

    @Test
    public void queuePositionsFollowTheServerQueue() throws Exception {
        serverHas("a", "201");
        serverHas("b", "202");
        // "c" is not on the server, so it gets no position. "a" and "b" take 1 and 2 in the order
        // serverHas queued them.
        run(new ApiTask(new ArrayList<>(Arrays.asList("a", "b", "c"))));
        assertEquals(Integer.valueOf(1), TimeUtil.conversationRepository.queuePositions.get("a"));
        assertEquals(Integer.valueOf(2), TimeUtil.conversationRepository.queuePositions.get("b"));
        assertFalse(TimeUtil.conversationRepository.queuePositions.containsKey("c"));

        ApiTask close = new ApiTask(1);
        close.text = "a";
        run(close);
        // After "a" is closed, a refresh drops its entry and moves "b" up to 1, so stale positions
        // are removed, not only overwritten.
        run(new ApiTask(new ArrayList<>(Arrays.asList("a", "b"))));
        assertFalse(TimeUtil.conversationRepository.queuePositions.containsKey("a"));
        assertEquals(Integer.valueOf(1), TimeUtil.conversationRepository.queuePositions.get("b"));
    }

    @Test
    public void locationSearchSuggestsNearestPlacesFirst() throws Exception {
        // Must be set before the task runs so the search goes to the local server's endpoint.
        System.setProperty("maps.search.url", server.url() + "api/v2/search");
        MapSearchEndpoints maps = server.endpoints(MapSearchEndpoints.class);
        maps.addPlace("Harbour Road", 13.0, 80.0, "1 Harbour Road", "Chennai", "India");
        maps.addPlace("Harbour Street", 51.5, -0.1, "2 Harbour Street", "London", "UK");
        maps.addPlace("Hill Road", 13.1, 80.1, "3 Hill Road", "Chennai", "India");
        ApiTask search = new ApiTask(ApiTask.TYPE_AUTOCOMPLETE);
        search.text = "harbour";
        // The reference point for ordering by distance. At 51,0 the London place (51.5,-0.1) is
        // far nearer than Chennai (13,80). "Hill Road" does not match "harbour", so only two
        // suggestions remain.
        search.payload = new LatLng(51.0, 0.0);
        run(search);
        // Suggestions reach the cache through the main looper, so it is drained before reading
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LiveChatCache.locationSuggestions.size());
        assertEquals("Harbour Street", LiveChatCache.locationSuggestions.get(0).label);
        assertEquals("London", LiveChatCache.locationSuggestions.get(0).city);
    }
}
