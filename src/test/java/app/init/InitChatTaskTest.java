/*
 * Exercises the SDK's init flow against a local chat server: key checks, credential storage, JWT
 * sign-in and refresh, choosing a data centre by key suffix, push registration, reopen rules, the
 * offline case and visitor registration. Each test gets a fresh server and the init content
 * provider before calling the init helper, which passes an Outcome listener and waits until it
 * reports. Stored credentials, the message store and the held sign-in outlive a single test, so
 * teardown clears the message store and the held auth value. startChat also installs the chats
 * provider so the chat screen it opens has its store.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import androidx.appcompat.app.AlertDialog;

import app.chat.ui.ChatScreenTestAccess;
import app.db.query.MessageDaoImpl;
import com.zoho.livechat.android.R;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser;
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import credentials.StoredCredentials;
import host.HostApp;
import jwt.auth.AuthModule;
import manager.ApplicationManager;
import results.ChatError;
import results.ChatResult;
import server.DeviceEndpoints;
import server.InitEndpoints;
import server.LocalChatServer;
import storage.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class InitChatTaskTest {
    /**
     * Started fresh in start and stopped in stopServer; tests read its endpoint objects to see
     * which requests arrived.
     */
    private LocalChatServer server;

    /** Records how init ended. */
    static final class Outcome implements InitListener {
        /**
         * Both callbacks set this, and the init helper waits on it, so either ending releases the
         * wait.
         */
        boolean done;
        boolean success;
        /**
         * Only onInitError fills code and message; a successful outcome keeps code 0 and message
         * null.
         */
        int code;
        String message;

        @Override
        public void onInitSuccess() {
            done = success = true;
        }

        @Override
        public void onInitError(int errorCode, String errorMessage) {
            done = true;
            code = errorCode;
            message = errorMessage;
        }
    }

    @Before
    public void start() throws Exception {
        server = LocalChatServer.start();
        // The provider builds the application manager and the store manager, which the first test
        // finds present before any init call.
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the message store keeps one test's chats out of the next.
        ChatScreenTestAccess.forgetMessageStore();
        // The held sign-in lives as long as the process, and the tests share one.
        AuthModule.getSessionStore().getAuthHolder().value = null;
    }

    private Outcome init(String appKey, String accessKey) throws InterruptedException {
        return init(appKey, accessKey, null);
    }

    private Outcome init(String appKey, String accessKey, SalesIQJWTAuth auth) throws InterruptedException {
        Outcome outcome = new Outcome();
        // Init reports on its listener later, so the helper waits for done before returning the
        // outcome.
        ZohoSalesIQ.init(RuntimeEnvironment.getApplication(), appKey, accessKey, auth, outcome);
        HostApp.waitFor(() -> outcome.done);
        return outcome;
    }

    /** A JWT for the subject that expires in this many seconds (already expired when negative). */
    private static SalesIQJWTAuth jwt(String subject, long expiresIn) {
        // URL-safe Base64 without padding, the encoding used for JWT segments.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // exp is in seconds since the epoch: with expiresIn -60 it is a minute in the past, with
        // 3600 an hour ahead.
        String claims = "{\"sub\":\"" + subject + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + expiresIn) + "}";
        // Tokens built here with the fixed signature segment are accepted below, so only the
        // header and the claims matter to these tests.
        return new SalesIQJWTAuth(base64.encodeToString("{\"alg\":\"HS256\"}".getBytes()) + "." + base64.encodeToString(claims.getBytes()) + ".signature");
    }

    /** Inits app1 with the chat screen's store and opens a chat on the host's question. */
    private ChatActivity startChat() throws Exception {
        // Registered before init so the chat screen opened next finds its store.
        Robolectric.setupContentProvider(ChatsProvider.class);
        assertTrue(init("app1", "secret").success);
        return HostApp.startChat();
    }

    @Test
    public void programStartsAndInitReachesTheServer() throws Exception {
        assertNotNull(MobilistenInitProvider.applicationManager);
        assertNotNull(StoreManager.instance);
        Outcome outcome = init("app1", "secret");
        assertTrue(outcome.success);
        assertEquals("app1", StoredCredentials.appKey());
        assertEquals("screen1", LiveChatUtil.getScreenName());
        assertTrue(ApplicationManager.initialised);
        // The listener is released once init has reported, so the manager holds none afterwards.
        assertNull(MobilistenInitProvider.applicationManager.initListener);
    }

    @Test
    public void repeatedInitWithTheSameKeysSkipsTheServer() throws Exception {
        assertTrue(init("app1", "secret").success);
        // Keys are matched without regard to case: the upper-case repeat succeeds, and the server
        // still counts a single init for app1.
        assertTrue(init("APP1", "SECRET").success);
        assertEquals(1, server.endpoints(InitEndpoints.class).apps.get("app1").initCount);
    }

    @Test
    public void wrongAccessKeyGivesTheServersError() throws Exception {
        assertTrue(init("app1", "secret").success);
        Outcome outcome = init("app1", "other");
        assertFalse(outcome.success);
        // The server's error code comes through as is, and the earlier access key that worked
        // stays stored.
        assertEquals(1002, outcome.code);
        assertEquals("secret", StoredCredentials.accessKey());
    }

    @Test
    public void initSignsInWithTheJwtAndAgainOnlyWhenItChanges() throws Exception {
        List<String> signIns = server.endpoints(InitEndpoints.class).signIns;
        // A token whose exp lies a minute in the past is refused with code 1102 and the text JWT
        // expired.
        Outcome refused = init("app1", "secret", jwt("user1", -60));
        assertEquals(1102, refused.code);
        assertEquals("JWT expired", refused.message);
        SalesIQJWTAuth first = jwt("user1", 3600);
        assertTrue(init("app1", "secret", first).success);
        int inits = server.endpoints(InitEndpoints.class).apps.get("app1").initCount;
        // A new auth object carrying the same token string counts as unchanged, so init succeeds
        // without another init request.
        assertTrue(init("app1", "secret", new SalesIQJWTAuth(first.getToken())).success);
        assertEquals(inits, server.endpoints(InitEndpoints.class).apps.get("app1").initCount);
        SalesIQJWTAuth changed = jwt("user1", 7200);
        assertTrue(init("app1", "secret", changed).success);
        // Only two sign-ins reach the server: a login for the first token and a refresh for the
        // changed one. The expired and the repeated token send none.
        assertEquals(List.of("Login " + first.getToken(), "Refresh " + changed.getToken()), signIns);
        assertNull(MobilistenInitProvider.applicationManager.initListener);
        // Text that does not parse as a JWT gives code 1101.
        assertEquals(1101, init("app1", "secret", new SalesIQJWTAuth("not-a-jwt")).code);
    }

    @Test
    public void initWithoutAJwtRefreshesTheStoredOne() throws Exception {
        SalesIQJWTAuth jwt = jwt("user1", 3600);
        assertTrue(init("app1", "secret", jwt).success);
        assertTrue(init("app1", "secret").success);
        // With no JWT passed, the stored token is sent again as a refresh, so the same token
        // appears twice.
        assertEquals(List.of("Login " + jwt.getToken(), "Refresh " + jwt.getToken()), server.endpoints(InitEndpoints.class).signIns);
        // tokenRefreshing is back to false once init has reported, so no refresh is left marked as
        // running.
        assertFalse(ApplicationManager.tokenRefreshing);
    }

    @Test
    public void keySuffixSelectsTheDataCentresServer() throws Exception {
        LocalChatServer japan = LocalChatServer.start();
        // The suffixed property points the jp data centre at the second server, while the plain
        // property keeps the default on the first.
        System.setProperty(LocalChatServer.URL_PROPERTY + ".jp", japan.url());
        System.setProperty(LocalChatServer.URL_PROPERTY, server.url());
        try {
            assertTrue(init("shop_jp", "secret").success);
            assertEquals(1, japan.endpoints(InitEndpoints.class).apps.get("shop").initCount);
            // Key shop_jp loses its suffix: the jp server saw one init for shop, the default
            // server saw none, and shop is the stored app key.
            assertTrue(server.endpoints(InitEndpoints.class).apps.isEmpty());
            assertEquals("shop", StoredCredentials.appKey());
        } finally {
            System.clearProperty(LocalChatServer.URL_PROPERTY + ".jp");
            japan.stop();
        }
    }

    @Test
    public void pushTokenReachesTheServerOnlyWhereTheAppsSettingsAllowPush() throws Exception {
        Map<String, Map<String, Object>> pushDevices = server.endpoints(DeviceEndpoints.class).pushDevices;
        assertTrue(init("app1", "secret").success);
        // The first app's settings allow push, so the token is sent and filed under the visitor's
        // anonymous id.
        ZohoSalesIQ.Notification.enablePush("token-1", false);
        HostApp.waitFor(() -> !pushDevices.isEmpty());
        assertEquals("token-1", pushDevices.get(LiveChatUtil.getAnnonID()).get("registration_id"));
        // Push is turned off in app quiet's settings before that app's init reads them.
        server.endpoints(InitEndpoints.class).settings("quiet").put("pushallowed", false);
        assertTrue(init("quiet", "secret").success);
        ZohoSalesIQ.Notification.enablePush("token-2", false);
        // The token is still stored locally even though it is not sent.
        HostApp.waitFor(() -> "token-2".equals(LiveChatUtil.getFCMId()));
        // Gives any upload of token-2 time to arrive before checking that none did; the server
        // still holds only the first device.
        Thread.sleep(300);
        assertEquals(1, pushDevices.size());
    }

    @Test
    public void reopenOrMultipleChatsTurnedOffOnTheServerRefuseToReopenAnEndedChat() throws Exception {
        // Both options are off, so each refusal can be reached in turn: first with no other chat
        // open, then with one.
        server.endpoints(InitEndpoints.class).settings("app1").put("reopen_enabled", false);
        server.endpoints(InitEndpoints.class).settings("app1").put("allow_multiple_chats", false);
        ChatActivity chat = startChat();
        // Choosing end and confirming the dialog ends the chat, whose id is then asked to reopen.
        shadowOf(chat).clickMenuItem(R.id.chat_menu_end);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<ChatResult> results = new CopyOnWriteArrayList<>();
        String ended = ChatScreenTestAccess.fragment(chat).salesIQChat.getConvID();
        ZohoSalesIQ.Chat.start("Again", ended, null, results::add);
        HostApp.waitFor(() -> !results.isEmpty());
        // With no other chat open, the refusal comes from reopen being disabled.
        assertEquals(ChatError.REOPEN_DISABLED, results.get(0).getError());
        // With another chat open, multiple chats turned off refuse first.
        HostApp.startChat();
        ZohoSalesIQ.Chat.start("Again", ended, null, results::add);
        HostApp.waitFor(() -> results.size() == 2);
        assertEquals(ChatError.MULTIPLE_CHATS_DISABLED, results.get(1).getError());
    }

    @Test
    public void noNetworkGives600() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so init fails with code 600 and no
        // request reaches the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        Outcome outcome = init("app1", "secret");
        assertEquals(600, outcome.code);
        assertEquals("No network connection", outcome.message);
        assertTrue(server.endpoints(InitEndpoints.class).apps.isEmpty());
    }

    @Test
    public void aVisitorRegisteredBeforeIsRegisteredAgainByTheNextInit() throws Exception {
        assertTrue(init("app1", "secret").success);
        List<String> registered = new CopyOnWriteArrayList<>();
        // Subscribed after the first init, so only registrations sent by later inits are counted.
        bus.EventBus.subscribe(event -> registered.add(((messages.VisitorRegistered) event).uniqueVisitorId));
        ZohoSalesIQ.registerVisitor(new SalesIQUser("user3"), null);
        HostApp.waitFor(() -> "user3".equals(LiveChatUtil.getCVUID()));
        // registerVisitor stores the visitor id without raising the event.
        assertTrue(registered.isEmpty());
        assertTrue(init("app2", "secret2").success);
        HostApp.waitFor(() -> !registered.isEmpty());
        // The next init, for another app, registers the stored visitor again, exactly once.
        assertEquals(List.of("user3"), registered);
    }

    @Test
    public void aRegisteredSecondVisitorSeesNoneOfTheFirstVisitorsChats() throws Exception {
        app.chat.ui.ChatFragment screen = ChatScreenTestAccess.fragment(startChat());
        // Kept before the visitor changes so this chat's data can be looked up after the clear.
        String chatId = screen.chatId;
        // The question is stored as the server answered it, so no answer comes after the clear.
        HostApp.waitFor(() -> screen.getViewModel().getMessagesStateFlow().getValue().stream().allMatch(m -> m.getStatus() == com.zoho.livechat.android.modules.messages.domain.entities.Message.Status.Sent));
        // Nor is a sync of the screen still under way: it would store the question again after the clear.
        kotlinx.coroutines.Job syncs = kotlinx.coroutines.JobKt.getJob(screen.getViewModel().getScope().getCoroutineContext());
        // The view model's scope has no child jobs once its syncs have finished.
        HostApp.waitFor(() -> !syncs.getChildren().iterator().hasNext());
        MessageDaoImpl messages = MobilistenDatabase.getInstance(RuntimeEnvironment.getApplication()).messagesDao();
        // The count is read through a future on another thread; the chat must hold messages here
        // for the later zero to show a clear.
        assertNotEquals(0, (int) CompletableFuture.supplyAsync(() -> messages.getMessagesCount(chatId)).get());
        List<String> heard = new ArrayList<>();
        ZohoSalesIQ.registerVisitor(new SalesIQUser("user2"), new RegisterListener() {
            @Override
            public void onSuccess() {
                heard.add("registered");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                heard.add(errorMessage);
            }
        });
        HostApp.waitFor(() -> !heard.isEmpty());
        // Registration reports success through its listener and no failure message.
        assertEquals(List.of("registered"), heard);
        assertEquals("user2", LiveChatUtil.getCVUID());
        // Switching to a different visitor removes the first visitor's open chats, the chat record
        // and its stored messages, but keeps the app key.
        assertTrue(LiveChatUtil.getAllOpenChatIds().isEmpty());
        assertNull(LiveChatUtil.getChat(chatId));
        assertEquals(0, (int) CompletableFuture.supplyAsync(() -> messages.getMessagesCount(chatId)).get());
        assertEquals("app1", StoredCredentials.appKey());
    }
}
