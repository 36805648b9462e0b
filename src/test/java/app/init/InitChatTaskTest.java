package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser;
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import connectivity.AppConfig;
import constants.DataCenter;
import constants.SalesIQConstants;
import credentials.StoredCredentials;
import jwt.auth.AuthModule;
import manager.ApplicationManager;
import server.InitEndpoints;
import server.LocalChatServer;
import storage.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class InitChatTaskTest {
    private LocalChatServer server;

    /** Records how init ended. */
    static final class Outcome implements InitListener {
        boolean done;
        boolean success;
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
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Outcome init(String appKey, String accessKey) throws InterruptedException {
        Outcome outcome = new Outcome();
        ZohoSalesIQ.init(RuntimeEnvironment.getApplication(), appKey, accessKey, outcome);
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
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
        assertNull(MobilistenInitProvider.applicationManager.initListener);
    }

    @Test
    public void repeatedInitWithTheSameKeysSkipsTheServer() throws Exception {
        assertTrue(init("app1", "secret").success);
        assertTrue(init("APP1", "SECRET").success);
        assertEquals(1, server.endpoints(InitEndpoints.class).apps.get("app1").initCount);
    }

    @Test
    public void wrongAccessKeyGivesTheServersError() throws Exception {
        assertTrue(init("app1", "secret").success);
        Outcome outcome = init("app1", "other");
        assertFalse(outcome.success);
        assertEquals(1002, outcome.code);
        assertEquals("secret", StoredCredentials.accessKey());
    }

    @Test
    public void repeatedInitRefreshesTheHeldJwt() throws Exception {
        assertTrue(init("app1", "secret").success);
        AuthModule.storeAuth(new SalesIQJWTAuth("token1"));
        assertTrue(init("app1", "secret").success);
        assertTrue(AuthModule.isAccessTokenValid());
        AuthModule.storeAuth(new SalesIQJWTAuth(" "));
        Outcome outcome = init("app1", "secret");
        assertEquals(401, outcome.code);
        assertEquals("Invalid JWT", outcome.message);
    }

    @Test
    public void keySuffixSelectsTheDataCenter() throws Exception {
        assertTrue(init("abc_eu", "secret").success);
        assertEquals(DataCenter.EU, SalesIQConstants.dataCenter);
        assertEquals("abc", StoredCredentials.appKey());
    }

    @Test
    public void noNetworkGives600() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Outcome outcome = init("app1", "secret");
        assertEquals(600, outcome.code);
        assertEquals("No network connection", outcome.message);
        assertTrue(server.endpoints(InitEndpoints.class).apps.isEmpty());
    }

    @Test
    public void registeringAVisitorClearsThePreviousOneAndRegistersAgain() throws Exception {
        assertTrue(init("app1", "secret").success);
        AppConfig.getPreferences().edit().putString("avuid", "previous visitor").commit();
        List<String> heard = new ArrayList<>();
        ZohoSalesIQ.registerVisitor(new SalesIQUser("user1"), new RegisterListener() {
            @Override
            public void onSuccess() {
                heard.add("registered");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                heard.add(errorMessage);
            }
        });
        for (int i = 0; i < 1000 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("registered"), heard);
        assertEquals("user1", LiveChatUtil.getCVUID());
        assertNull(LiveChatUtil.getAVUID());
        assertEquals("app1", StoredCredentials.appKey());
    }
}
