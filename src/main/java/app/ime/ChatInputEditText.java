package app.ime;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;

import input.SelectionCallback;

/**
 * The chat's message input: keyboards may commit images, GIFs and stickers into it, which are
 * inserted at the cursor as image spans whose source is the content URI.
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

    /** Inserts each content URI as an image; what is left goes to the default handling. */
    private ContentInfoCompat insertContent(View view, ContentInfoCompat payload) {
        Pair<ContentInfoCompat, ContentInfoCompat> split = payload.partition(item -> item.getUri() != null);
        if (split.first != null) {
            ClipData clip = split.first.getClip();
            Editable text = getText();
            for (int i = 0; i < clip.getItemCount(); i++) {
                SpannableString image = new SpannableString("\uFFFC");
                image.setSpan(new ImageSpan(getContext(), clip.getItemAt(i).getUri()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = Math.max(getSelectionStart(), 0);
                text.replace(start, Math.max(getSelectionEnd(), start), image);
            }
        }
        return split.second;
    }
}
