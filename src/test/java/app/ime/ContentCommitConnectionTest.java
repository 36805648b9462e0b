/*
 * Checks that content committed through the chat input's InputConnection, as a keyboard sticker
 * would be, is uploaded to the server as a file message. The test starts a local chat server
 * holding one chat and opens that chat's screen. It then asks the input view for an
 * InputConnection, commits a content URI registered with the shadow resolver, and polls the
 * server's stored messages until the upload arrives.
 */
package app.ime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.EditorInfoCompat;

import app.chat.ui.ChatScreenTestAccess;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ConversationEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {
    @Test
    public void aStickerFromTheKeyboardReachesTheServerAsAFile() throws Exception {
        LocalChatServer server = ChatScreenTestAccess.startWithChat("k1", "conv-k1");
        try {
            ChatActivity activity = ChatScreenTestAccess.openChat("k1");
            ChatInputEditText input = activity.findViewById(R.id.chat_message_input);
            EditorInfo editorInfo = new EditorInfo();
            InputConnection connection = input.onCreateInputConnection(editorInfo);
            assertArrayEquals(new String[] {"image/*"}, EditorInfoCompat.getContentMimeTypes(editorInfo));

            Uri cat = Uri.parse("content://keyboard/stickers/cat.png");
            // The shadow resolver serves these four bytes for the URI, which is where the
            // file_size of 4 checked below comes from.
            shadowOf(activity.getContentResolver()).registerInputStream(cat, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}));
            assertTrue(connection.commitContent(new InputContentInfo(cat, new ClipDescription("cat", new String[] {"image/png"})), 0, null));
            // A null content info is refused with false rather than an exception.
            assertFalse(connection.commitContent(null, 0, null));

            Map<String, List<Map<String, Object>>> messages = server.endpoints(ConversationEndpoints.class).messages;
            // The upload finishes off the test thread, so the server's messages map, keyed by chat
            // id, is polled until chat k1 appears.
            ChatScreenTestAccess.waitFor(() -> messages.containsKey("k1"));
            // The content field holds cat.png, the URI's last segment, and not the clip label cat.
            assertEquals("cat.png", messages.get("k1").get(0).get("content"));
            assertEquals(4, messages.get("k1").get(0).get("file_size"));
            // Committing content sends a file and leaves the typed text empty.
            assertEquals("", input.getText().toString());
        } finally {
            // Stopping the server and dropping the message store in finally keeps them from
            // leaking into the next test when an assertion fails.
            server.stop();
            ChatScreenTestAccess.forgetMessageStore();
        }
    }
}
