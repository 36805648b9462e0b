package app.chat.ui;

import static app.chat.ui.ChatScreenTest.count;
import static app.chat.ui.ChatScreenTest.fragment;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import androidx.core.content.FileProvider;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.io.OutputStream;
import java.lang.reflect.Field;
import network.ErrorCode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ConversationEndpoints;
import server.LocalChatServer;

/** The chat screen's photo, task-error, timer and picker jobs. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenMediaTest {
    static int opened;
    LocalChatServer server;
    String chatId = "media" + (++opened);
    ConversationEndpoints conversations;

    @Before
    public void setUp() throws Exception {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatsProvider.class);
        server = LocalChatServer.start();
        conversations = server.endpoints(ConversationEndpoints.class);
        connectivity.AppConfig.getPreferences().edit().putString(LiveChatUtil.SCREEN_NAME, "demo").commit();
        ConversationManager.INSTANCE.syncConversation(new SalesIQChat(chatId, "conv-" + chatId, "visitor1", 2));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        for (Class<?> type : new Class<?>[]{MobilistenDatabase.class, MessagesRepository.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takesAPhotoAndSendsIt() throws Exception {
        ProviderInfo shared = new ProviderInfo();
        shared.authority = "com.zoho.livechat.android.siqfileprovider";
        shared.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(shared);
        ChatActivity activity = open(chatId);
        activity.findViewById(R.id.chat_camera_button).performClick();
        idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri photo = camera.getParcelableExtra("output");
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            out.write("jpeg bytes".getBytes());
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> conversations.messages.containsKey(chatId));
        assertTrue(((String) conversations.messages.get(chatId).get(0).get("content")).matches("photo_\\d+\\.jpg"));
        assertEquals(10, conversations.messages.get(chatId).get(0).get("file_size"));
    }

    @Test
    public void showsWhyAChatTaskFailed() throws Exception {
        ChatActivity activity = open(chatId);
        ChatFragment chat = fragment(activity);
        new ChatCallbacks(0, chat).onError(ErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code, "", "");
        idle();
        assertEquals(activity.getString(R.string.livechat_transfer_fail), ShadowToast.getTextOfLatestToast());
        new ChatCallbacks(0, chat).onError(500, "", "");
        idle();
        assertEquals(activity.getString(R.string.livechat_error_connecting_to_agent), ShadowToast.getTextOfLatestToast());
        new ChatCallbacks(1, chat).onError(ErrorCode.CONVERSATION_ALREADY_ENDED.code, "ended", "Conversation sync");
        idle();
        assertEquals(4, LiveChatUtil.getChat(chatId).getStatus());
        assertFalse(activity.findViewById(R.id.chat_send_button).isEnabled());
    }
}
