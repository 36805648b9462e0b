/*
 * Runs device registration through MeasurementTask on a worker thread against a local server, then
 * checks what it stores and reports. setUp saves a screen name and a push-allowed flag in
 * preferences before each test. register runs the task, waits for its thread to end and drains the
 * main looper, so that work the task posted there has run before the assertions read the heard
 * list.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import chat.AppConfig;
import com.zoho.livechat.android.utils.LiveChatUtil;
import server.DeviceEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    private LocalChatServer server;
    /**
     * Each init callback adds one entry, so the list shows both how many reports came and what
     * they said.
     */
    private final List<String> heard = new ArrayList<>();
    private final InitListener listener = new InitListener() {
        @Override
        public void onInitSuccess() {
            heard.add("success");
        }

        @Override
        public void onInitError(int code, String message) {
            heard.add(code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalChatServer.start();
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        // commit writes synchronously, so the task started next reads screen name shop and push
        // allowed.
        AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "shop").putString("pushallowed", "true").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void register(String deviceName) throws InterruptedException {
        // The server files the device under screen name and device name, as shop/Pixel.
        Thread worker = new Thread(new MeasurementTask(-1, listener, deviceName));
        worker.start();
        worker.join();
        // Idling the main looper after join runs whatever the task posted there before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationStoresTheDeviceIdsAndReportsInitSuccess() throws Exception {
        register("Pixel");

        assertEquals(List.of("success"), heard);
        SharedPreferences prefs = AppConfig.getPreferences();
        assertEquals("anon-1", prefs.getString("annonid", null));
        assertEquals("ins-1", prefs.getString("insid", null));
        assertEquals("pns-1", prefs.getString("pnskey", null));
        assertEquals("zldp-shop-1", prefs.getString("zldp", null));
        // The connect URL is the server URL followed by wms/ and the screen name; it is both
        // stored and handed to the connection manager.
        assertEquals(server.url() + "wms/shop", prefs.getString("wms_server_url", null));
        assertTrue(prefs.getBoolean("enablepush", false));
        assertTrue(core.SdkState.initialized);
        assertEquals("anon-1", session.ChatSession.annonId);
        assertEquals(server.url() + "wms/shop", pex.PexManager.connectUrl);
        assertEquals("android", server.endpoints(DeviceEndpoints.class).devices.get("shop/Pixel").get("os"));
    }

    @Test
    public void aRefusedRegistrationReachesTheListener() throws Exception {
        // An empty device name is refused; the refusal reaches the listener as 601 operation
        // failed, and no anonymous id is stored.
        register("");

        assertEquals(List.of("601 operation failed"), heard);
        assertEquals(null, AppConfig.getPreferences().getString("annonid", null));
    }
}
