/*
 * Exercises the plugin host's resources, chat and launcher channels, plus raw message-channel
 * handlers, against a local chat server that setUp seeds with two departments, one category and
 * two articles. Each test calls host.call with a channel path, a method name and arguments, then
 * checks the returned Answer's code, message or value. Calls that finish in the background are
 * read through await; the rest answer at once. setUp points ApplicationManager at a fresh
 * activity, marks it initialised and resets ArticlesRepository, so each test starts from a working
 * state before it flips a field to reach an error answer.
 */
package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;

import app.init.ConversationManager;
import articles.ArticlesRepository;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import connectivity.AppConfig;
import host.PluginHost;
import host.PluginHost.Answer;
import launcher.LauncherState;
import manager.ApplicationManager;
import server.ArticleEndpoints;
import server.LocalChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    /**
     * The three channel paths that host.call takes as its first argument.
     */
    static final String RES = "plugin/resources", CHAT = "plugin/chat", LAUNCHER = "plugin/launcher";
    LocalChatServer server;
    ArticleEndpoints kb;
    Activity activity;
    PluginHost host;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown; kb is its article side, used both to seed
        // data and to read back counters such as an article's views.
        server = LocalChatServer.start();
        kb = server.endpoints(ArticleEndpoints.class);
        kb.addDepartment("d1", "Sales");
        kb.addDepartment("d2", "Support");
        // The tests rely on this layout: c1 sits in d1 with no parent, a1 is in d1 under c1, and
        // a2 is in d2 with no category.
        kb.addCategory("c1", "Billing", "d1", null);
        kb.addArticle("a1", "Pay an invoice", "Open Billing.", "d1", "c1");
        kb.addArticle("a2", "Reset password", "Use the link.", "d2", null);
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(app.init.ChatsProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tests later set these two static fields to reach the ACTIVITY_UNAVAILABLE and
        // not-initialised answers.
        ApplicationManager.currentActivity = activity;
        ApplicationManager.initialised = true;
        // ArticlesRepository is a singleton, so state such as the recently viewed list would
        // otherwise carry over from an earlier test.
        ArticlesRepository.reset();
        host = new PluginHost(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a map from alternating key/value arguments: args("type", 0, "id", "a1") gives
     * {type=0, id=a1}. Keys must be Strings, and an odd argument count throws on pairs[i + 1]. It
     * is also used to build nested maps, as in the showPayloadChat payload.
     */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * The preferences that hold sdk_enabled and the stored chat settings checked below.
     */
    SharedPreferences prefs() {
        return AppConfig.getPreferences();
    }

    @Test
    public void articleCallsCheckTypeInitEnabledAndNetwork() throws Exception {
        // Type 1 is refused with code 100, read straight from the Answer without await.
        assertEquals("100", host.call(RES, "getResources", args("type", 1)).code);
        prefs().edit().putBoolean("sdk_enabled", false).commit();
        assertEquals("605", host.call(RES, "getCategories", args("type", 0)).await().code);
        assertEquals("605", host.call(RES, "getResourceDepartments", null).code);
        prefs().edit().putBoolean("sdk_enabled", true).commit();
        // Removing the active network makes the enabled article call answer 600.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("600", host.call(RES, "getSingleResource", args("type", 0, "id", "a1")).await().code);
        // The network is still gone here, yet the answer is 500, not 600: being uninitialised is
        // reported ahead of the missing network.
        ApplicationManager.initialised = false;
        Answer notInitialised = host.call(RES, "getSingleResource", args("type", 0, "id", "a1")).await();
        assertEquals("500", notInitialised.code);
        assertEquals("Mobilisten not initialized", notInitialised.message);
        assertEquals("500", host.call(RES, "getResourceDepartments", null).code);
    }

    @Test
    public void fetchesOneArticleAndItsFailure() throws Exception {
        // The article map carries its content and the name of its category, which is resolved from
        // c1.
        Map<?, ?> article = (Map<?, ?>) host.call(RES, "getSingleResource", args("type", 0, "id", "a1")).await().value;
        assertEquals("Open Billing.", article.get("content"));
        assertEquals("Billing", article.get("categoryName"));
        // An id that the server does not know answers 404.
        assertEquals("404", host.call(RES, "getSingleResource", args("type", 0, "id", "zz")).await().code);
    }

    @Test
    public void visibilityTurnsArticlesOff() throws Exception {
        // isEnabled answers synchronously; setVisibility with should_show false turns it off for
        // type 0.
        assertEquals(true, host.call(RES, "isEnabled", args("type", 0)).value);
        host.call(RES, "setVisibility", args("type", 0, "should_show", false));
        assertEquals(false, host.call(RES, "isEnabled", args("type", 0)).value);
    }

    @Test
    public void openResourceOpensTheArticleScreenWhichCountsTheViewAndKeepsTheRecentLimit() throws Exception {
        // setRecentlyViewedCount takes a bare number, not an argument map; with a limit of 1,
        // opening a2 and then a1 must leave only a1 in the list.
        host.call(RES, "setRecentlyViewedCount", 1);
        for (String id : new String[] {"a2", "a1"}) {
            // openResource answers with the article map and also starts ArticlesActivity;
            // nextStarted picks up that start.
            assertEquals(id, ((Map<?, ?>) host.call(RES, "openResource", args("type", 0, "id", id)).await().value).get("id"));
            Intent opened = nextStarted();
            assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());
            ArticlesActivity screen = Robolectric.buildActivity(ArticlesActivity.class, opened).setup().get();
            // Polls up to 250 × 20 ms, about 5 s, idling the main looper until the screen has
            // loaded text into articleView; the view count and the recent list are checked only
            // after both screens have loaded.
            for (int i = 0; i < 250 && screen.articleView.length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(1, kb.articles.get("a1").get("viewed"));
        assertEquals(1, ArticlesRepository.INSTANCE.getRecentlyViewed().size());
        assertEquals("a1", ArticlesRepository.INSTANCE.getRecentlyViewed().get(0).getId());
    }

    @Test
    public void listsDepartmentsCategoriesAndArticles() throws Exception {
        List<?> departments = (List<?>) host.call(RES, "getResourceDepartments", null).value;
        // Departments come back in the order they were added, so index 1 is Support (d2).
        assertEquals("Support", ((Map<?, ?>) departments.get(1)).get("name"));
        List<?> categories = (List<?>) host.call(RES, "getCategories", args("type", 0, "departmentId", "d1")).await().value;
        // c1 reports a count of 1 because only a1 is filed under it.
        assertEquals(1, ((Map<?, ?>) categories.get(0)).get("count"));
        // The search "reset" matches a2's title; with page 2 and limit 1 below, the second of the
        // two articles comes back alone.
        List<?> found = (List<?>) host.call(RES, "getResources", args("type", 0, "searchKey", "reset", "page", 1, "limit", 5)).await().value;
        assertEquals("a2", ((Map<?, ?>) found.get(0)).get("id"));
        assertEquals(1, ((List<?>) host.call(RES, "getResources", args("type", 0, "page", 2, "limit", 1)).await().value).size());
    }

    @Test
    public void mergingDepartmentsAndDroppingCategoriesWidenTheList() throws Exception {
        // Loads the articles once before d3 is added on the server.
        host.call(RES, "getResources", args("type", 0)).await();
        kb.addDepartment("d3", "Returns");
        host.call(RES, "combineDepartments", args("type", 0, "merge", true));
        // With merging on, filtering by d1 returns both a1 and a2, and the department list picks
        // up d3, making 3.
        assertEquals(2, ((List<?>) host.call(RES, "getResources", args("type", 0, "departmentId", "d1")).await().value).size());
        assertEquals(3, ((List<?>) host.call(RES, "getResourceDepartments", null).value).size());
        host.call(RES, "combineDepartments", args("type", 0, "merge", false));
        host.call(RES, "categorize", args("type", 0, "should_categorize", false));
        // With merging off and categories dropped, the d2 filter with parentCategoryId c1 still
        // returns a2: the category filter is ignored.
        assertEquals(1, ((List<?>) host.call(RES, "getResources", args("type", 0, "departmentId", "d2", "parentCategoryId", "c1")).await().value).size());
    }

    /**
     * Polls up to 250 times at 20 ms while idling the main looper until an activity start is
     * recorded. getNextStartedActivity then removes that start, so the next call sees the
     * following one. On a timeout it returns null, and the caller fails when it reads the Intent.
     */
    Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsGetsAndOpensChats() throws Exception {
        // The custom chat id reaches the started screen under the extra "chid"; question and
        // department_name keep their own keys.
        host.call(CHAT, "startNewChat", args("question", "Hi", "custom_chat_id", "c-1", "department_name", "Sales"));
        Intent started = nextStarted();
        assertEquals("Hi", started.getStringExtra("question"));
        assertEquals("Sales", started.getStringExtra("department_name"));
        assertEquals("c-1", started.getStringExtra("chid"));
        // Reusing c-1 is refused with CHAT_ALREADY_EXISTS; an unknown chat id gives a null value,
        // not an error code.
        assertEquals("CHAT_ALREADY_EXISTS", host.call(CHAT, "startNewChat", args("question", "Hi", "custom_chat_id", "c-1")).await().code);
        assertNull(host.call(CHAT, "getChat", args("chat_id", "c-9")).await().value);
        // The payload is itself an args map, and its chatId reopens c-1.
        host.call(CHAT, "showPayloadChat", args("type", "chat", "payload", args("chatId", "c-1")));
        assertEquals("c-1", nextStarted().getStringExtra("chid"));
        host.call(CHAT, "initiateNewChatWithTrigger", args("custom_action_name", "cart", "custom_chat_id", "c-2"));
        Intent triggered = nextStarted();
        assertEquals("c-2", triggered.getStringExtra("chid"));
        assertEquals("cart", triggered.getStringExtra("trigger_action"));
        ApplicationManager.currentActivity = null;
        // With no current activity, starting a chat answers ACTIVITY_UNAVAILABLE.
        assertEquals("ACTIVITY_UNAVAILABLE", host.call(CHAT, "startNewChat", args("question", "Hi")).await().code);
    }

    @Test
    public void aChatStartedWithADepartmentNameAsksTheServerWithThatDepartmentsId() throws Exception {
        host.call(CHAT, "startNewChat", args("question", "Hi", "custom_chat_id", "c-5", "department_name", "Support"));
        // The name Support is turned into d2 from the seeded departments; both the started screen
        // and the server's conversations/validate request body carry that id.
        assertEquals("d2", nextStarted().getStringExtra("department_id"));
        LocalChatServer.Request check = server.requests.stream().filter(r -> r.path.endsWith("conversations/validate")).findFirst().get();
        assertEquals("d2", check.json().get("department_id"));
    }

    @Test
    public void getChatAnswersTheChatAsAMap() throws Exception {
        // Stores chat 11 under conversation id conv-11 with status 2; getChat looks it up by the
        // conversation id.
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat("11", "conv-11", "v", 2));
        Map<?, ?> chat = (Map<?, ?>) host.call(CHAT, "getChat", args("chat_id", "conv-11")).await().value;
        assertEquals("11", chat.get("chatID"));
        assertEquals(2, chat.get("status"));
    }

    @Test
    public void chatSettingsAreStored() {
        host.call(CHAT, "showFeedbackUpTo", args("up_to_duration", 30));
        host.call(CHAT, "showFeedbackAfterSkip", args("enable", true));
        // setChatWaitingTime and hideQueueTime take bare values, not maps.
        host.call(CHAT, "setChatWaitingTime", 90);
        host.call(CHAT, "hideQueueTime", true);
        host.call(CHAT, "setChatComponentVisibility", args("component_name", "pre_chat_form", "visible", false));
        // Runs anything the calls posted to the main thread before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, prefs().getInt("chat_feedback_up_to_duration", 0));
        assertTrue(prefs().getBoolean("chat_feedback_after_skip", false));
        assertEquals(90, prefs().getInt("chat_waiting_time", 0));
        assertTrue(prefs().getBoolean("chat_hide_queue_time", false));
        assertFalse(prefs().getBoolean("chat_component_dorvenoForm", true));
    }

    @Test
    public void launcherCallsSetItsState() {
        // visibility_mode 1 hides the launcher; the drag setting is applied only after the main
        // looper idles.
        host.call(LAUNCHER, "show", args("visibility_mode", 1));
        assertFalse(LauncherState.isVisible());
        host.call(LAUNCHER, "enableDragToDismiss", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherState.getDragToDismiss());
        host.call(LAUNCHER, "setMinimumPressDuration", 300);
        // A duration of 0 does not replace the earlier 300, which reads back as a long.
        host.call(LAUNCHER, "setMinimumPressDuration", 0);
        assertEquals(300L, LauncherState.getMinimumPressDuration());
        // Mode 0 is stored as the string ALWAYS and makes the launcher visible again.
        host.call(LAUNCHER, "setVisibilityModeToCustomLauncher", args("visibility_mode", 0));
        assertEquals("ALWAYS", prefs().getString("CustomLauncherVisibilityMode", null));
        assertTrue(LauncherState.isVisible());
    }

    @Test
    public void webViewHandlersAnswerInPlace() {
        // host.send goes straight to a named message handler and returns its reply list.
        String p = "dev.flutter.pigeon.webview_flutter_android.";
        SslError expired = new SslError(SslError.SSL_EXPIRED, (SslCertificate) new SslCertificate("a", "b", new Date(), new Date()), "https://x");
        // The expired SslError comes back as a one-element list holding the EXPIRED enum value.
        assertEquals(List.of(SslErrorType.EXPIRED), host.send(p + "SslError.getPrimaryError", List.of(expired)));
        StringBuilder calls = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void cancel() { calls.append("cancel "); }
            @Override public void proceed() { throw new IllegalStateException("x"); }
        };
        // A handler with no result replies with a list holding a single null.
        assertEquals(java.util.Collections.singletonList(null), host.send(p + "SslErrorHandler.cancel", List.of(handler)));
        List<?> failed = (List<?>) host.send(p + "SslErrorHandler.proceed", List.of(handler));
        // When the target throws, the reply's first element is the simple class name of the
        // exception.
        assertEquals("IllegalStateException", failed.get(0));
        WebStorage storage = new WebStorage() {
            @Override public void deleteAllData() { calls.append("delete"); }
        };
        host.send(p + "WebStorage.deleteAllData", List.of(storage));
        // calls proves that cancel and deleteAllData each ran once and in order, and that the
        // throwing proceed added nothing.
        assertEquals("cancel delete", calls.toString());
    }

    @Test
    public void replyHandlersReadErrorsAndFocusIsTheViews() {
        // A reply list of three strings is read as an error without throwing, and a value that is
        // not a list is tolerated; a non-String first element throws ClassCastException.
        new ChannelHandler(0).handleMessage(List.of("code", "message", "details"));
        new ChannelHandler(7).handleMessage("not a list");
        assertThrows(ClassCastException.class, () -> new ChannelHandler(2).handleMessage(List.of(1, "message", "details")));
        View view = new View(activity);
        view.setFocusable(true);
        activity.setContentView(view);
        view.requestFocus();
        // isViewFocused is true only for the view holding focus in the content; a new detached
        // view gives false.
        assertTrue(new ChannelHandler(0).isViewFocused(view));
        assertFalse(new ChannelHandler(0).isViewFocused(new View(activity)));
    }
}
