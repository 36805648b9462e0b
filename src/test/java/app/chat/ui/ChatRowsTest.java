/*
 * Robolectric tests that put messages on a local chat server, open the chat screen with the
 * helpers from ChatScreenTest, lay out the chat's RecyclerView by hand and then act on single rows
 * to check what each kind of row shows, sends or opens. JUnit builds a new instance for each test,
 * so each test gets its own chat id, and setUp starts a server that already holds that chat. The
 * deliver helper stores the opened screen in the activity field, and choose and the later
 * assertions read that field, so deliver must run first. Rows have view holders only after a
 * layout pass, which is why list and tall measure and lay out the list before any holder lookup.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.count;
import static app.chat.ui.ChatScreenTest.fragment;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import app.chat.util.AudioPlayer;
import cache.ActionCache;
import clientactions.ActionParams;
import clientactions.CachedAction;
import clientactions.ClientActionRegistry;
import com.google.gson.Gson;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.ConversationEndpoints;
import server.FileEndpoints;
import server.LocalChatServer;

/** The chat list's own rows: text with its read receipt, and the row that loads earlier messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    LocalChatServer server;
    ConversationEndpoints conversations;
    /**
     * A random UUID keeps this instance's chat apart from chats that earlier tests left in the
     * app's stores.
     */
    final String chatId = "rows-" + java.util.UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        // The conversation id is "conv-" plus the chat id, and the reopen test checks the server
        // request for this same value.
        server = ChatScreenTestAccess.startWithChat(chatId, "conv-" + chatId);
        conversations = server.endpoints(ConversationEndpoints.class);
    }

    @After
    public void tearDown() {
        app.chat.ui.ChatScreenTestAccess.closeScreens();
        server.stop();
        // The registry's handler is a static field, so clearing it stops the carousel test's
        // handler from reaching later tests.
        ClientActionRegistry.handler = null;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs of size 0, and layout then fixes the list at 1000 by
     * 2000 pixels, so only the rows that fit in 2000 pixels get view holders.
     */
    static RecyclerView list(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The list laid out tall enough for every row. */
    static RecyclerView tall(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // An EXACTLY height of 100000 pixels lays out even the 55-message list in full, so
        // findViewHolderForAdapterPosition does not return null for rows far down.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    @Test
    public void ownMessageFadesIntoTheReadIconOnceTheAgentReadsIt() throws Exception {
        // The sender is the visitor's own anonymous id, so this becomes the user's own row, while
        // the "agent" message below becomes an incoming row.
        Map<String, Object> sent = conversations.addMessage(chatId, "v1", LiveChatUtil.getAnnonID(), "Is my order shipped?", false);
        conversations.addMessage(chatId, "a1", "agent", "Let me check", false);
        ChatActivity activity = open(chatId);
        // Rows load asynchronously, so the test polls until both messages are in the adapter.
        waitFor(() -> count(activity) == 2);
        TextHolder own = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
        // Index 2 of the relative compound drawables is the end slot (start, top, end, bottom).
        // The own row shows its sent-status drawable there, and the agent's row has nothing there.
        assertSame(own.sentStatusDrawable.getValue(), own.textView.getCompoundDrawablesRelative()[2]);
        assertNull(((TextView) list(activity).findViewHolderForAdapterPosition(1).itemView).getCompoundDrawablesRelative()[2]);

        // The test flips the server's stored message map in place, and the refreshchat broadcast
        // for this chat id makes the screen fetch again and pick up the read flag.
        sent.put("read", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId));
        // The wait ends only when the read animator has been cleared and the end drawable is the
        // read drawable, which means the fade has finished.
        waitFor(() -> {
            TextHolder row = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
            return row.readStatusAnimator == null && row.textView.getCompoundDrawablesRelative()[2] == row.readStatusDrawable.getValue();
        });
        TextHolder row = (TextHolder) list(activity).findViewHolderForAdapterPosition(0);
        // An alpha of 255 is full opacity, so the read icon ended fully shown and not partway
        // through the fade.
        assertEquals(255, ((Drawable) row.readStatusDrawable.getValue()).getAlpha());
    }

    /** Posts a bot message of the type with the fields (JSON), opens the chat and returns its row. */
    View deliver(String type, String fieldsJson) throws Exception {
        // The message id is always "b-" plus the chat id, and the carousel test uses that same key
        // to look up the cached action result.
        Map<String, Object> message = conversations.addMessage(chatId, "b-" + chatId, "bot", "Have a look", true);
        message.put("type", type);
        // Gson accepts the relaxed JSON used by the callers (single quotes, unquoted keys), and
        // its top-level entries are merged into the stored message alongside type.
        message.putAll(new Gson().fromJson(fieldsJson, Map.class));
        // The opened screen goes into the shared activity field, which choose and the callers'
        // assertions read.
        activity = open(chatId);
        waitFor(() -> count(activity) == 1);
        return list(activity).findViewHolderForAdapterPosition(0).itemView;
    }

    ChatActivity activity;

    /** Taps the row's button, waits for the screen it opens over the chat and taps the choice there. */
    void choose(View row, String choice) throws Exception {
        // Precondition: deliver has already set the activity field. After the tap, 250 ms of
        // main-looper time lets the sheet appear in the chat fragment host.
        row.findViewById(R.id.card_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Fragment sheet = activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_host);
        click((android.view.ViewGroup) sheet.getView(), choice);
        // The server holds the bot's message, and the choice is done once a second message
        // arrives.
        waitFor(() -> conversations.messages.get(chatId).size() == 2);
        // The host no longer holds the same fragment, so the sheet has closed after the choice.
        assertNotSame(sheet, activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_host));
    }

    @Test
    public void buttonCardOpensTheInputSheetAndSendsTheChoice() throws Exception {
        // Each option has a label and a value: picking "Evening" sends "Evening" as the content
        // and "pm" as the value, and the sent message keeps the card's type.
        choose(deliver("ButtonInput", "{meta:{inputCard:{label:'Pick a slot',options:[{label:'Morning',value:'am'},{label:'Evening',value:'pm'}]}}}"), "Evening");
        Map<String, Object> sent = conversations.messages.get(chatId).get(1);
        assertEquals("Evening", sent.get("content"));
        assertEquals("pm", sent.get("value"));
        assertEquals("ButtonInput", sent.get("type"));
        // A tap on the card's image offers the message's actions (ChatClickListener 11).
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_image).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void actionCardOpensItsDetailsAndSendsTheChoice() throws Exception {
        // Here the options are a plain values list, so the chosen "M" itself is sent as the value.
        choose(deliver("ActionCard", "{meta:{inputCard:{label:'Size',values:['S','M']}}}"), "M");
        assertEquals("M", conversations.messages.get(chatId).get(1).get("value"));
    }

    @Test
    public void retryRowLoadsEarlierMessages() throws Exception {
        // With 55 messages, the first page shows 50 of them plus the load-more row at position 0,
        // which makes 51 items, and that leaves 5 earlier messages for the retry to fetch.
        for (int i = 0; i < 55; i++) conversations.addMessage(chatId, "e" + i, "agent", "Message " + i, false);
        activity = open(chatId);
        waitFor(() -> count(activity) == 51);
        View retry = tall(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.load_more_retry);
        retry.performClick();
        // The retry control hides as soon as it is tapped, before the earlier page arrives.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        // The five earlier messages come in; the server has no more, so the row goes.
        waitFor(() -> count(activity) == 55);
        // Position 0 now holds the oldest message, so earlier messages are inserted above the ones
        // already shown.
        assertEquals("Message 0", ((TextView) tall(activity).findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    public void audioRowDownloadsItsTrackThenPlaysIt() throws Exception {
        // The server serves three bytes at the path that the attachment's url names, and the file
        // length is checked against this later.
        server.endpoints(FileEndpoints.class).addFile("files/note.m4a", new byte[]{1, 2, 3});
        View row = deliver("Audio", "{attachment:{fileName:'note.m4a',size:3,url:'files/note.m4a'}}");
        // The device's media library reads the track's length from the downloaded file.
        ShadowMediaMetadataRetriever.addMetadata(new File(downloads.DownloadManager.getDownloadsDir(activity), "0_note.m4a").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Until the track is here, the seek bar takes every touch and moves nothing.
        SeekBar bar = row.findViewById(R.id.audio_seek_bar);
        // onTouch returns true, which means the listener consumes the touch, so the bar cannot be
        // dragged before the download.
        assertTrue(shadowOf(bar).getOnTouchListener().onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 5, 0)));
        row.findViewById(R.id.audio_download).performClick();
        // The download control becomes GONE once the file is stored, and the holder is looked up
        // again after the wait because the row may have been rebound.
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.audio_download).getVisibility() == View.GONE);
        app.chat.cards.MediaViewHolder holder = (app.chat.cards.MediaViewHolder) list(activity).findViewHolderForAdapterPosition(0);
        // The 3000 ms duration sets the seek bar's max, and the duration text reads it as "00:03".
        assertEquals(3000, holder.seekBar.getMax());
        assertEquals("00:03", holder.durationView.getText().toString());
        // Once the track is local, the blocking touch listener is removed, so the bar responds to
        // drags.
        assertNull(shadowOf(holder.seekBar).getOnTouchListener());
        File file = new File(holder.message.getExtras().getLocalFilePath());
        assertEquals(3, file.length());
        // ShadowMediaPlayer needs media info registered for this exact data source before it can
        // play it; the info gives a 3000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        holder.statusIcon.performClick();
        // Playback has started once the player's current key is this message's id.
        waitFor(() -> holder.message.getId().equals(AudioPlayer.currentKey));
    }

    @Test
    public void carouselClientActionGoesToTheHostApp() throws Exception {
        List<ActionParams> handled = new ArrayList<>();
        // The handler records its params and completes at once with status "success" and the text
        // "Added". It is registered only for the action name addToCart.
        ClientActionRegistry.register((params, callback) -> {
            handled.add(params);
            callback.complete("success", "Added");
        }, List.of("addToCart"));
        View row = deliver("Carousel", "{meta:{displayCard:{elements:[{id:'p1',title:'Phone'}],"
                + "actions:[{label:'Add',name:'add',type:'client_action',clientActionName:'addToCart'}]}}}");
        RecyclerView actions = row.findViewById(R.id.carousel_actions_list);
        // The actions list is a nested RecyclerView, so it is measured and laid out separately
        // before its first holder exists.
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 200);
        actions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_actionlayout).performClick();
        // The element id comes from the carousel element, and the action name comes from the
        // action's clientActionName.
        assertEquals("p1", handled.get(0).elementId);
        assertEquals("addToCart", handled.get(0).clientActionName);
        // Idling the main looper lets the callback's result be posted and handled before the cache
        // and the row are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest cache entry is a Hashtable keyed by the message id that deliver assigned.
        CachedAction stored = (CachedAction) ((Hashtable) ActionCache.entries.get(ActionCache.entries.size() - 1)).get("b-" + chatId);
        assertEquals("success", stored.status);
        // The row shows the host app's result in place of its label.
        TextView result = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.carousel_actions_list)
                .findViewById(R.id.card_item_actiontext);
        assertEquals("Added", result.getText().toString());
        // A successful result is drawn in green, in place of the action's label.
        assertEquals(android.graphics.Color.GREEN, result.getCurrentTextColor());
    }

    @Test
    public void touchOnACardRowHidesTheKeyboard() throws Exception {
        View row = deliver("ButtonInput", "{meta:{inputCard:{label:'Pick',values:['A']}}}");
        EditText input = activity.findViewById(R.id.chat_message_input);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow input method manager records showSoftInput as visible, so the test can see
        // the row's touch clear it.
        keyboard.showSoftInput(input, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN inside the row is enough to hide the keyboard, with no full tap
        // needed.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void statusRowOfAnOpenChatAsksTheServerToReopenIt() throws Exception {
        // The "{}" adds no fields, so the row is a bare status message whose text comes from the
        // chat_reopen string.
        View row = deliver("ChatReopen", "{}");
        assertEquals(activity.getString(R.string.chat_reopen), ((TextView) row.findViewById(R.id.message_text)).getText().toString());
        row.findViewById(R.id.status_reopen).performClick();
        java.util.function.Supplier<LocalChatServer.Request> validate = () -> {
            // The request list is read while holding its own lock, because the server can record
            // requests while the test is reading them.
            synchronized (server.requests) {
                return server.requests.stream().filter(r -> r.path.endsWith("/conversations/validate")).findFirst().orElse(null);
            }
        };
        waitFor(() -> validate.get() != null);
        Map<String, Object> check = validate.get().json();
        // The validate body carries the conversation id from setUp and a reopen flag of true.
        assertEquals("conv-" + chatId, check.get("conversation_id"));
        assertEquals(true, check.get("reopen"));
    }

    @Test
    public void longPressOnATextFileOrAudioRowOffersItsMessageActions() throws Exception {
        conversations.addMessage(chatId, "t1", "agent", "Hello", false);
        for (String type : new String[] {"File", "Audio"}) {
            // Each message's id is its type name. Together with "t1", this gives three rows: text,
            // file and audio.
            Map<String, Object> message = conversations.addMessage(chatId, type, "agent", "x.m4a", false);
            message.put("type", type);
            message.put("attachment", Map.of("fileName", "x.m4a", "size", 3, "url", "files/x"));
        }
        activity = open(chatId);
        waitFor(() -> count(activity) == 3);
        android.app.Dialog last = null;
        for (int row = 0; row < 3; row++) {
            tall(activity).findViewHolderForAdapterPosition(row).itemView.performLongClick();
            // The old value of last is passed before the assignment runs, so each long press must
            // open a dialog different from the one before it.
            assertNotSame(last, last = org.robolectric.shadows.ShadowDialog.getLatestDialog());
            assertTrue(last.isShowing());
        }
    }

    @Test
    public void emptyMessageTakesABlankRowAndALinksMessageShowsItsPreview() throws Exception {
        // Empty content still takes a row, and that row is held by an EmptyCardHolder.
        conversations.addMessage(chatId, "e1", "agent", "", false);
        Map<String, Object> link = conversations.addMessage(chatId, "l1", "agent", "See this", false);
        link.put("meta", Map.of("displayCard", Map.of("linkInfo", Map.of("url", "https://shop.example/deal"))));
        activity = open(chatId);
        waitFor(() -> count(activity) == 2);
        assertTrue(list(activity).findViewHolderForAdapterPosition(0) instanceof app.chat.cards.EmptyCardHolder);
        View preview = list(activity).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("https://shop.example/deal", ((TextView) preview.findViewById(R.id.link_preview_url)).getText().toString());
        preview.performClick();
        // Tapping the whole preview starts the viewer from the application context, but tapping
        // the link text starts it from the activity, so each check reads a different shadow.
        assertEquals("https://shop.example/deal", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        preview.findViewById(R.id.link_preview_url).performClick();
        assertEquals("https://shop.example/deal", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackRowAsksForFeedbackAndALocationOpensOnAMap() throws Exception {
        // addMessage returns the stored map, so put changes the message's type on the server.
        conversations.addMessage(chatId, "f1", "agent", "How did we do?", false).put("type", "Feedback");
        Map<String, Object> place = conversations.addMessage(chatId, "p1", "agent", "Our shop", false);
        place.put("type", "Location");
        place.put("meta", Map.of("cardData", Map.of("value", Map.of("latitude", 12.5, "longitude", 80.25))));
        activity = open(chatId);
        waitFor(() -> count(activity) == 2);
        // Tapping the feedback row opens a dialog.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The map opens only where an app shows it.
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q=Our+shop@12.5,80.25"));
        // Robolectric's package manager resolves no intents by default. Registering a ResolveInfo
        // for exactly this intent, whose query joins the message text (spaces as "+") with the
        // coordinates, lets the row find a handler.
        android.content.pm.ResolveInfo maps = new android.content.pm.ResolveInfo();
        maps.activityInfo = new android.content.pm.ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "Maps";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(map, maps);
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The started intent carries the same map data that was registered above.
        assertEquals(map.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void questionAndWidgetAnswerRowsOfferTheirMessageActionsOnATap() throws Exception {
        // The question comes from the bot, and the dropdown answer comes from the visitor's own
        // id.
        conversations.addMessage(chatId, "q1", "bot", "Which size?", true).put("type", "Question");
        conversations.addMessage(chatId, "r1", LiveChatUtil.getAnnonID(), "Medium", false).put("type", "WidgetInputDropdown");
        activity = open(chatId);
        waitFor(() -> count(activity) == 2);
        View question = tall(activity).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Which size?", ((TextView) question.findViewById(R.id.option_title)).getText().toString());
        question.performClick();
        android.app.Dialog actions = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(actions.isShowing());
        View answer = tall(activity).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Medium", ((TextView) answer.findViewById(R.id.response_title)).getText().toString());
        answer.performClick();
        // Tapping the answer opens a new dialog, separate from the question's.
        assertNotSame(actions, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the button with the text in the group. */
    static void click(android.view.ViewGroup group, String text) {
        // Only the group's direct children are checked. The first Button whose text matches is
        // clicked, and an AssertionError is thrown if there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }
}
