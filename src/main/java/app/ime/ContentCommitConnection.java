/*
 * Intercepts rich content, such as images, that a keyboard commits through the wrapped input
 * connection, and offers it first to the edit text's view through the receive-content mechanism.
 * Content the view does not fully consume, or whose read permission cannot be obtained, goes to
 * the wrapped connection with the original arguments.
 */
package app.ime;

import input.SelectionCallback;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

public final class ContentCommitConnection extends InputConnectionWrapper {

    /**
     * Its view must be an AppCompatEditText, since commitContent casts it to one.
     */
    public final SelectionCallback editText;

    public ContentCommitConnection(InputConnection connection, SelectionCallback callback) {
        // Passing false makes the wrapper non-mutable, so setTarget cannot later swap the wrapped
        // connection.
        super(connection, false);
        editText = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Without content nothing is committed.
        if (inputContentInfo == null) return false;
        InputContentInfoCompat cc = InputContentInfoCompat.wrap(inputContentInfo);
        SelectionCallback callback = editText;
        Bundle extras = opts;
        // The permission is requested and the original content info is added to the extras only
        // when the keyboard grants read access.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                cc.requestPermission();
            } catch (Exception e) {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e);
                return super.commitContent(inputContentInfo, flags, opts);
            }
            InputContentInfo unwrap =
                    (InputContentInfo) cc.unwrap();
            // Works on a copy, so the caller's opts bundle is left unchanged.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    unwrap);
        }
        ClipData description =
                new ClipData(
                        cc.getDescription(),
                        new ClipData.Item(cc.getContentUri()));
        // The builder uses the platform builder from API 31 and the legacy one below that.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(description, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(cc.getLinkUri());
        builder.setExtras(extras);
        ContentInfoCompat payload = builder.build();
        // performReceiveContent returns the part left unconsumed; null means the view took
        // everything, so the commit counts as handled.
        if (ViewCompat.performReceiveContent((AppCompatEditText) callback.view, payload) == null)
            return true;
        return super.commitContent(inputContentInfo, flags, opts);

    }

}
