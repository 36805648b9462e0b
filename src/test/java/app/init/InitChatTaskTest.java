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
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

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
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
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
    public void clearingVisitorDataResumesAfterClearing() throws Exception {
        AppConfig.getPreferences().edit().putString("annonid", "visitor1").putString("app_key", "app1").commit();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new ClearVisitorDataTask(RuntimeEnvironment.getApplication()).execute(continuation));
        assertNull(AppConfig.getPreferences().getString("annonid", null));
        assertEquals("app1", StoredCredentials.appKey());
    }
}
