/*
 * Posts agent messages through the server's conversation endpoints and opens ChatActivity through
 * ChatScreenTestAccess. Each test lays out the first row at screen width and checks its views and
 * what its taps start. messageId holds the id of the last posted message, which the audio test
 * uses to write the message's extras and to find its AudioProgressStore updater. The file
 * provider's static root cache is cleared both before and after each test.
 */
package app.chat.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.util.AudioProgressStore;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.google.gson.Gson;
import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ViewBotCardImageActivity;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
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
import org.robolectric.shadows.ShadowDialog;
import server.ConversationEndpoints;
import server.FileEndpoints;
import server.LocalChatServer;

/** Carousel, card and audio messages from the chat server, as the chat list shows them and their taps act. */
@RunWith(RobolectricTestRunner.class)
public class CardRowsTest {
    LocalChatServer server;
    ConversationEndpoints conversations;
    /**
     * A nanoTime-based id gives each test a chat that no earlier test has used.
     */
    final String chatId = "chat" + System.nanoTime();
    String messageId;

    @Before
    public void setUp() throws Exception {
        server = app.chat.ui.ChatScreenTestAccess.startWithChat(chatId, "conv-" + chatId);
        conversations = server.endpoints(ConversationEndpoints.class);
        forgetFileRoots();
    }

    @After
    public void tearDown() throws Exception {
        app.chat.ui.ChatScreenTestAccess.closeScreens();
        server.stop();
        forgetFileRoots();
    }

    /** The file provider keeps the roots it read in a static; each test has another files folder. */
    static void forgetFileRoots() throws Exception {
        // Reads the private static field of the library's FileProvider by reflection. If the field
        // is absent, getDeclaredField throws NoSuchFieldException and setUp fails. Clearing the
        // map makes the provider read its roots again.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Posts an agent's message of the type with the fields (JSON). */
    void post(String type, String fieldsJson) {
        // Overwritten on each post, so after two posts it names the second message.
        messageId = "m" + System.nanoTime();
        Map<String, Object> message = conversations.addMessage(chatId, messageId, "agent", "Have a look", true);
        message.put("type", type);
        // Gson reads the lenient JSON, with unquoted keys and single quotes, into a Map in which
        // numbers become Double (size:3 is 3.0). Its top-level keys, such as meta or attachment,
        // are merged into the stored message.
        message.putAll(new Gson().fromJson(fieldsJson, Map.class));
    }

    /** Posts an agent's message of the type with the fields (JSON), and opens the chat. */
    ChatActivity deliver(String type, String fieldsJson) throws Exception {
        post(type, fieldsJson);
        ChatActivity activity = app.chat.ui.ChatScreenTestAccess.open(chatId);
        return activity;
    }

    /** The first row, laid out as wide as the screen. */
    static View row(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Exactly the screen width and 3000 px tall, so that the first row gets a holder; if there
        // is no row, itemView throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 3000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static <T extends View> T find(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void carouselShowsPagesIndicatorTitleAndActions() throws Exception {
        ChatActivity activity = deliver("Carousel", "{meta:{displayCard:{title:'Our picks',subTitle:'Two phones',"
                + "elements:[{id:'e1',title:'Phone'},{id:'e2',title:'Phone 2'}],"
                + "actions:[{label:'All phones',type:'url',link:'https://shop.example/phones'}]}}}");
        View row = row(activity);
        RecyclerView pages = find(row, R.id.carousel_elements_list);
        assertEquals(2, pages.getAdapter().getItemCount());
        PagerScrollingIndicator indicator = find(row, R.id.carousel_indicator);
        assertEquals(2, indicator.getPageCount());
        assertEquals("Our picks", ((TextView) find(row, R.id.carousel_title)).getText().toString());
        assertEquals("Two phones", ((TextView) find(row, R.id.carousel_subtitle)).getText().toString());
        // Scrolling one card width moves both the indicator and the holder's pageIndex from 0 to
        // 1.
        pages.scrollBy(BaseMessageHolder.getCardWidth(), 0);
        assertEquals(1, indicator.getCurrentPage());
        CarouselCardHolder holder = (CarouselCardHolder) ((RecyclerView) activity.findViewById(R.id.chat_recycler_view)).findViewHolderForAdapterPosition(0);
        assertEquals(1, holder.pageIndex);
        RecyclerView actions = find(row, R.id.carousel_actions_list);
        View action = actions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("All phones", ((TextView) find(action, R.id.card_item_actiontext)).getText().toString());
        find(action, R.id.card_item_actionlayout).performClick();
        // The url action's Intent is recorded on the application, not the activity, and carries
        // the link as its data.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/phones", opened.getDataString());
    }

    @Test
    public void recycledCarouselRowShowsOnlyTheNewCard() throws Exception {
        post("Carousel", "{meta:{displayCard:{title:'Our picks',elements:[{id:'e1',title:'Phone'},{id:'e2',title:'Phone 2'}],"
                + "actions:[{label:'All phones',type:'url',link:'https://shop.example/phones'}]}}}");
        // The second carousel has no title, no elements and only a client action with an unknown
        // name.
        post("Carousel", "{meta:{displayCard:{subTitle:'Sold out',elements:[],"
                + "actions:[{label:'Hidden',type:'client_action',clientActionName:'unknown'}]}}}");
        ChatActivity activity = app.chat.ui.ChatScreenTestAccess.openChat(chatId);
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> app.chat.ui.ChatScreenTestAccess.count(activity) == 2);
        View row = row(activity);
        // The list binds a row it recycles to another message of the same type.
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);
        // Binding row 0's holder to message 1 must clear what the first carousel set. The title
        // becomes "", the elements and actions lists lose their adapters (the unknown client
        // action shows nothing), and the indicator is hidden.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", ((TextView) find(row, R.id.carousel_title)).getText().toString());
        assertEquals("Sold out", ((TextView) find(row, R.id.carousel_subtitle)).getText().toString());
        assertNull(((RecyclerView) find(row, R.id.carousel_elements_list)).getAdapter());
        assertEquals(View.GONE, find(row, R.id.carousel_indicator).getVisibility());
        assertNull(((RecyclerView) find(row, R.id.carousel_actions_list)).getAdapter());
    }

    @Test
    public void cardMessageOffersItsActionsOnTheLastMessageAndOpensOnTap() throws Exception {
        ChatActivity activity = deliver("Card", "{meta:{displayCard:{image:'https://shop.example/card.png'}}}");
        View row = row(activity);
        // The action label shows because this card is the last message in the chat.
        assertEquals(View.VISIBLE, find(row, R.id.card_action_label).getVisibility());
        assertEquals(View.VISIBLE, find(row, R.id.card_image).getVisibility());
        find(row, R.id.card_image).performClick();
        assertEquals(ViewBotCardImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The image screen reads static fields, and the file name is the last segment of the URL,
        // card.png.
        assertEquals("https://shop.example/card.png", ViewBotCardImageActivity.imageUrl);
        assertEquals("card.png", ViewBotCardImageActivity.fileName);
        // Tapping the content opens the message actions dialog.
        find(row, R.id.content).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void audioRowFollowsPlaybackAndSeeking() throws Exception {
        ChatActivity activity = deliver("Audio", "{attachment:{fileName:'note.m4a',size:3,url:'files/note.m4a'}}");
        java.io.File file = new java.io.File(activity.getFilesDir(), "note.m4a");
        // Three bytes on disk, matching the attachment's size of 3.
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The file was fetched before: its local copy and length are the message's extras.
        Thread store = new Thread(() -> MobilistenDatabase.getInstance(activity).messagesDao().updateExtras(chatId, messageId,
                "{mediaDurationText:'00:42',localFilePath:'" + file.getAbsolutePath() + "',localFileSize:3}"));
        // The extras are written on a separate thread that is joined, so the write finishes before
        // the polling starts.
        store.start();
        store.join();
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> "00:42".equals(((TextView) find(row(activity), R.id.audio_duration)).getText().toString()));
        View row = row(activity);
        SeekBar seekBar = find(row, R.id.audio_seek_bar);
        // The seek bar counts milliseconds, so 00:42 gives a max of 42000.
        assertEquals(42000, seekBar.getMax());
        // Playback at 7000 ms moves the bar, shows 00:07 and switches the icon to pause.
        AudioProgressStore.updaters.get(messageId).updateProgress(7000, false);
        assertEquals(7000, seekBar.getProgress());
        assertEquals("00:07", ((TextView) find(row, R.id.audio_duration)).getText().toString());
        assertEquals(R.drawable.livechat_siq_audio_pause, shadowOf(((ImageView) find(row, R.id.audio_status_icon)).getDrawable()).getCreatedFromResId());
        // A user seek to 30000 is saved in AudioProgressStore under the message id and shown as
        // 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals(30000, AudioProgressStore.getProgress(messageId));
        assertEquals("00:30", ((TextView) find(row, R.id.audio_duration)).getText().toString());
    }

    @Test
    public void articleCardListsArticlesThatOpenByIdAndItsActions() throws Exception {
        ChatActivity activity = deliver("ArticleCard", "{meta:{displayCard:{description:'Tom &amp; Jerry',"
                + "articles:[{a1:'Getting started'},{a2:'Billing'}],actions:[{label:'Docs',type:'url',link:'https://docs.example'}]}}}");
        View row = row(activity);
        // The description's HTML entity is decoded to "&".
        assertEquals("Tom & Jerry", ((TextView) find(row, R.id.card_description)).getText().toString());
        assertEquals(View.VISIBLE, find(row, R.id.card_articles_label).getVisibility());
        RecyclerView articles = find(row, R.id.card_articles_list);
        // Each article is a one-entry map from id to title; tapping Getting started opens
        // ArticlesActivity with article_id a1.
        assertEquals(2, articles.getAdapter().getItemCount());
        View first = articles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Getting started", ((TextView) find(first, R.id.livechat_uiv2_card_text_button)).getText().toString());
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("article_id"));
        RecyclerView actions = find(row, R.id.card_actions_list);
        assertEquals("Docs", ((TextView) find(actions.findViewHolderForAdapterPosition(0).itemView, R.id.card_item_actiontext)).getText().toString());
    }

    @Test
    public void fileRowDownloadsThroughTheChatServerThenOpensTheFile() throws Exception {
        // The server holds 2048 bytes for the file's URL, which reads as 2048 / 1024 = "2.0 KB"
        // below.
        server.endpoints(FileEndpoints.class).addFile("files/report.pdf", new byte[2048]);
        ChatActivity activity = deliver("File", "{attachment:{fileName:'report.pdf',size:2048,url:'files/report.pdf'}}");
        View row = row(activity);
        assertEquals("report.pdf", ((TextView) find(row, R.id.file_name)).getText().toString());
        assertEquals("2.0 KB", ((TextView) find(row, R.id.file_size)).getText().toString());
        assertEquals("pdf", ((TextView) find(row, R.id.file_extension)).getText().toString());
        // Before the download, the icon is the download drawable.
        assertEquals(R.drawable.livechat_siq_default_download, shadowOf(((ImageView) find(row, R.id.file_icon)).getDrawable()).getCreatedFromResId());
        // The first tap downloads, and the wait ends when the progress area shows.
        find(row, R.id.file_bar).performClick();
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> find(row(activity), R.id.file_progress_area).getVisibility() == View.VISIBLE);
        LocalChatServer.Request download = server.requests.stream().filter(r -> r.path.endsWith("/download")).findFirst().get();
        // Splitting the path on "/" gives a leading empty string, so index 2 is the second path
        // segment, here "demo".
        assertEquals("demo", download.path.split("/")[2]);
        assertEquals("report.pdf", download.query.get("file_name"));
        // Once downloaded, a second tap opens the file with ACTION_VIEW and a MIME type derived
        // from the .pdf extension.
        find(row(activity), R.id.file_bar).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
    }

    @Test
    public void fileThatFailsToUploadShowsTheFailedState() throws Exception {
        ChatActivity activity = app.chat.ui.ChatScreenTestAccess.openChat(chatId);
        java.io.File file = new java.io.File(activity.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(file.toPath(), "draft".getBytes());
        // With the server stopped, the upload fails; the row then shows the default file drawable,
        // not the download one.
        server.stop();
        app.chat.ui.ChatScreenTestAccess.fragment(activity).uploadFile(Uri.fromFile(file));
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> app.chat.ui.ChatScreenTestAccess.count(activity) == 1
                && shadowOf(((ImageView) find(row(activity), R.id.file_icon)).getDrawable()).getCreatedFromResId() == R.drawable.livechat_siq_default_file);
        assertEquals("notes.txt", ((TextView) find(row(activity), R.id.file_name)).getText().toString());
    }

    @Test
    public void visitorsUploadOpensFromItsOwnCopyAndStaysAFileAfterASync() throws Exception {
        ChatActivity activity = app.chat.ui.ChatScreenTestAccess.openChat(chatId);
        java.io.File file = new java.io.File(activity.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(file.toPath(), "draft".getBytes());
        app.chat.ui.ChatFragment fragment = app.chat.ui.ChatScreenTestAccess.fragment(activity);
        // Uploads a file from the cache folder; the row shows progress while the upload is
        // pending.
        fragment.uploadFile(Uri.fromFile(file));
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> app.chat.ui.ChatScreenTestAccess.count(activity) == 1
                && find(row(activity), R.id.file_progress_area).getVisibility() == View.VISIBLE);
        // The visitor's own copy opens straight away, without a download.
        find(row(activity), R.id.file_bar).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // A sync stores the server's copy of the message (renamed there), which is a file message too.
        ((Map<String, Object>) conversations.messages.get(chatId).get(0).get("attachment")).put("fileName", "notes 2.txt");
        fragment.reloadConversation(false, null);
        // Polling first checks that file_name exists, since the row must still be a file row after
        // the reload.
        app.chat.ui.ChatScreenTestAccess.waitFor(() -> find(row(activity), R.id.file_name) != null
                && "notes 2.txt".equals(((TextView) find(row(activity), R.id.file_name)).getText().toString()));
    }
}
