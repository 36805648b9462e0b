/*
 * Starts the host app through HostApp.start and checks that the SDK is initialised with a screen
 * name. It also checks that the returned ChatActivity hosts a ChatFragment titled "Chat", with the
 * send control and the host's question visible.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chat.ui.ChatFragment;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @org.junit.After
    public void tearDown() {
        // Closes any chat screens left open, so they do not carry into the next test.
        app.chat.ui.ChatScreenTestAccess.closeScreens();
    }

    @Test
    public void theAppStartsInitialisesAndOpensTheChatScreen() throws Exception {
        ChatActivity activity = HostApp.start();

        assertNotNull(MobilistenInitProvider.application);
        assertNotNull(LiveChatUtil.getScreenName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_host) instanceof ChatFragment);
        assertEquals("Chat", activity.getTitle().toString());
        assertTrue(HostApp.visibleText(activity).contains("Send"));
        // QUESTION is the host's own text, which must appear among the texts the activity shows.
        assertTrue(HostApp.visibleText(activity).contains(HostApp.QUESTION));
    }
}
