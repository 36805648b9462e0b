package app.ime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.EditorInfoCompat;

import com.zoho.livechat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {
    @Test
    public void aStickerFromTheKeyboardReachesTheChatInput() {
        ChatInputEditText input = new ChatInputEditText(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ChatTheme));
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = input.onCreateInputConnection(editorInfo);
        assertArrayEquals(new String[] {"image/*"}, EditorInfoCompat.getContentMimeTypes(editorInfo));

        InputContentInfo sticker = new InputContentInfo(Uri.parse("content://keyboard/stickers/cat.png"),
                new ClipDescription("cat", new String[] {"image/png"}));
        assertTrue(connection.commitContent(sticker, 0, null));
        ImageSpan[] images = input.getText().getSpans(0, input.length(), ImageSpan.class);
        assertEquals("content://keyboard/stickers/cat.png", images[0].getSource());

        assertFalse(connection.commitContent(null, 0, null));
    }
}
