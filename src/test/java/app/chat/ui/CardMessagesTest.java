package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.cards.CardCallback;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import cache.ActionCache;
import clientactions.ActionParams;
import clientactions.ClientActionRegistry;
import com.google.gson.Gson;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

/** Card messages delivered by the chat server, as the chat list shows them and their taps act. */
@RunWith(RobolectricTestRunner.class)
public class CardMessagesTest {
    LocalChatServer server;
    ConversationEndpoints conversations;
    final List<ActionParams> actions = new ArrayList<>();
    final List<CardCallback> callbacks = new ArrayList<>();
    // A new chat per test: the SDK's stores outlive a test in the same sandbox.
    final String chatId = "chat" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        server = ChatScreenTestAccess.startWithChat(chatId, "conv-" + chatId);
        conversations = server.endpoints(ConversationEndpoints.class);
        ActionCache.entries = null;
        ClientActionRegistry.register((params, callback) -> {
            actions.add(params);
            callbacks.add(callback);
        }, Collections.singletonList("buy"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ClientActionRegistry.handler = null;
        ChatScreenTestAccess.forgetMessageStore();
    }

    /** Posts a card message of the type with the meta (JSON) from the agent. */
    void post(String type, String metaJson) {
        Map<String, Object> message = conversations.addMessage(chatId, "m" + System.nanoTime(), "agent", "Have a look", true);
        message.put("type", type);
        message.put("meta", new Gson().fromJson(metaJson, Map.class));
    }

    /** Posts a card message of the type with the meta (JSON) from the agent, and opens the chat. */
    ChatActivity deliver(String type, String metaJson) throws Exception {
        post(type, metaJson);
        ChatActivity activity = ChatScreenTest.open(chatId);
        ChatScreenTest.waitFor(() -> ChatScreenTest.count(activity) == 1);
        return activity;
    }

    static View row(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static final String DISPLAY_CARD = "{displayCard:{elements:["
            + "{id:'e1',title:'Phone',subTitle:'Ships today',actions:[{label:'Buy',name:'buy_now',type:'client_action',clientActionName:'buy'},"
            + "{label:'Site',type:'url',link:'https://shop.example/phone'},{label:'Hidden',type:'client_action',clientActionName:'unknown'}]},"
            + "{id:'e2',title:'Laptop',actions:[{label:'Info',type:'url',link:'https://shop.example/laptop'}]}]}}";

    /** The action rows of the element card at the position. */
    static RecyclerView actionRows(View card, int element) {
        RecyclerView elements = card.findViewById(R.id.card_elements_list);
        return elements.findViewHolderForAdapterPosition(element).itemView.findViewById(R.id.card_list_item_actions_list);
    }

    static TextView actionText(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_item_actiontext);
    }

    @Test
    public void displayCardShowsItsElementsWithPaddedActionRows() throws Exception {
        View card = row(deliver("DisplayCard", DISPLAY_CARD));
        assertEquals("Have a look", text(card, R.id.message_text));
        RecyclerView elements = card.findViewById(R.id.card_elements_list);
        assertEquals(2, elements.getAdapter().getItemCount());
        assertEquals("Phone", text(elements.findViewHolderForAdapterPosition(0).itemView, R.id.card_list_item_title));
        assertEquals("Ships today", text(elements.findViewHolderForAdapterPosition(0).itemView, R.id.card_list_item_subtitle));
        // The unsupported client action is dropped; both elements list two rows, the shorter one padded first.
        assertEquals(2, actionRows(card, 0).getAdapter().getItemCount());
        assertEquals("Buy", actionText(actionRows(card, 0), 0).getText().toString());
        assertEquals("Site", actionText(actionRows(card, 0), 1).getText().toString());
        assertEquals(2, actionRows(card, 1).getAdapter().getItemCount());
        assertEquals("Info", actionText(actionRows(card, 1), 1).getText().toString());
    }

    @Test
    public void recycledDisplayCardRowsShowOnlyTheirOwnActions() throws Exception {
        post("DisplayCard", DISPLAY_CARD);
        post("DisplayCard", "{displayCard:{elements:[{id:'e3',title:'Tablet',actions:[{label:'Specs',type:'url',link:'https://shop.example/tablet'}]}]}}");
        post("DisplayCard", "{}");
        ChatActivity activity = ChatScreenTest.open(chatId);
        ChatScreenTest.waitFor(() -> ChatScreenTest.count(activity) == 3);
        View card = row(activity);
        // The list binds a row it recycles to another message of the same type.
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1000, card.getMeasuredHeight());
        assertEquals(1, actionRows(card, 0).getAdapter().getItemCount());
        assertEquals("Specs", actionText(actionRows(card, 0), 0).getText().toString());
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 2);
        assertEquals(View.GONE, card.findViewById(R.id.card_elements_list).getVisibility());
    }

    @Test
    public void clientActionRunsInTheHostAppAndShowsItsResult() throws Exception {
        ChatActivity activity = deliver("DisplayCard", DISPLAY_CARD);
        actionRows(row(activity), 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_actionlayout).performClick();
        assertEquals("buy", actions.get(0).clientActionName);
        assertEquals(View.VISIBLE, actionRows(row(activity), 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_action_progress).getVisibility());
        // The tap redrew the elements, so the result must reach the rows shown now, not the tapped adapter.
        callbacks.get(0).complete("success", "Added to cart");
        shadowOf(Looper.getMainLooper()).idle();
        TextView result = actionText(actionRows(row(activity), 0), 0);
        assertEquals("Added to cart", result.getText().toString());
        assertEquals(Color.GREEN, result.getCurrentTextColor());
        // The list redraws its rows whenever the conversation changes; the result stays.
        ((RecyclerView) activity.findViewById(R.id.chat_recycler_view)).getAdapter().notifyDataSetChanged();
        assertEquals("Added to cart", actionText(actionRows(row(activity), 0), 0).getText().toString());
        // The countdown the tap started ends with the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Added to cart", actionText(actionRows(row(activity), 0), 0).getText().toString());
    }

    @Test
    public void pendingClientActionTimesOut() throws Exception {
        connectivity.AppConfig.getPreferences().edit().putLong("timeout", 5000).commit();
        ChatActivity activity = deliver("DisplayCard", DISPLAY_CARD);
        actionRows(row(activity), 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_actionlayout).performClick();
        row(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView result = actionText(actionRows(row(activity), 0), 0);
        assertEquals(activity.getString(R.string.liveim_livechat_miniaction_timeout), result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
    }

    @Test
    public void imageCardShowsItsImageAndText() throws Exception {
        View card = row(deliver("ImageCard", "{cardData:{value:{image:'" + server.url() + "missing.png'}}}"));
        assertEquals("Have a look", text(card, R.id.message_text));
        assertNotNull(card.findViewById(R.id.card_image));
        assertEquals(View.VISIBLE, card.findViewById(R.id.message_time).getVisibility());
    }

    @Test
    public void skippedInputShowsTheSkipNoteOnTheLastMessage() throws Exception {
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 5));
        ChatActivity activity = deliver("InputSkipped", "{hideInput:true}");
        View card = row(activity);
        assertEquals(activity.getString(R.string.livechat_message_skiped), text(card, R.id.card_caption));
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_caption).getVisibility());
        card.findViewById(R.id.card_caption).performClick();
        assertTrue(activity.findViewById(R.id.chat_message_input).isFocused());
    }
}
