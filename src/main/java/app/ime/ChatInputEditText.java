package app.ime;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.fragment.app.FragmentManager;

import app.chat.ui.ChatFragment;

import input.SelectionCallback;

/**
 * The chat's message input: keyboards may commit images, GIFs and stickers into it, which the chat
 * sends as files.
 */
public class ChatInputEditText extends AppCompatEditText {
    static final String[] CONTENT_MIME_TYPES = {"image/*"};

    public ChatInputEditText(Context context) {
        this(context, null);
    }

    public ChatInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnReceiveContentListener(this, CONTENT_MIME_TYPES, this::insertContent);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        EditorInfoCompat.setContentMimeTypes(outAttrs, CONTENT_MIME_TYPES);
        return new ContentCommitConnection(connection, new SelectionCallback(this));
    }

    /** Sends each content URI into the chat as a file, through the chat screen's upload; what is left goes to the default handling. */
    private ContentInfoCompat insertContent(View view, ContentInfoCompat payload) {
        Pair<ContentInfoCompat, ContentInfoCompat> split = payload.partition(item -> item.getUri() != null);
        if (split.first != null) {
            ClipData clip = split.first.getClip();
            ChatFragment chat = FragmentManager.findFragment(this);
            for (int i = 0; i < clip.getItemCount(); i++) {
                chat.uploadFile(clip.getItemAt(i).getUri());
            }
        }
        return split.second;
    }
}
