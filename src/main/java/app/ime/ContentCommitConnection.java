package app.ime;

import platform.PlatformHolder;

import input.SelectionCallback;

import compat.InputContentWrapper;

import viewcompat.ContentBuilder;
import viewcompat.ContentPayload;
import viewcompat.ContentReceivers;
import viewcompat.LegacyContentBuilder;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Wraps an editor InputConnection so that rich content committed by an IME goes to the edit text's
 * content receiver first. The wrapped connection handles the call only when the content is refused
 * or left unconsumed.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final SelectionCallback editText;

    public ContentCommitConnection(InputConnection connection, SelectionCallback callback) {
        // The false argument makes the wrapper non-mutable, so its target stays this connection
        // for its whole life.
        super(connection, false);
        editText = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentWrapper cc = inputContentInfo == null ? null : new InputContentWrapper(23, new PlatformHolder(29, inputContentInfo));
        SelectionCallback callback = editText;
        Bundle extras = opts;
        // When the IME asks for a read grant, the permission is requested before the content is
        // handed on. If that fails, the default handling on the wrapped connection takes over.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfo) ((PlatformHolder) cc.impl).value).requestPermission();
            } catch (Exception e) {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e);
                return super.commitContent(inputContentInfo, flags, opts);
            }
            InputContentInfo unwrap =
                    (InputContentInfo) ((PlatformHolder) cc.impl).value;
            // The extras are copied rather than written into the caller's bundle, then the content
            // info is added so the receiver can reach it.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    unwrap);
        }
        ClipData description =
                new ClipData(
                        ((InputContentInfo) ((PlatformHolder) cc.impl).value).getDescription(),
                        new ClipData.Item(((InputContentInfo) ((PlatformHolder) cc.impl).value).getContentUri()));
        ContentBuilder builder;
        // From API 31 the platform builder is used and below that the legacy one, so both paths
        // must set the same clip, source, link and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformHolder(description, 2);
        } else {
            LegacyContentBuilder legacy = new LegacyContentBuilder();
            builder = legacy;
            legacy.clip = description;
            legacy.source = 2;
        }
        builder.setLinkUri(((InputContentInfo) ((PlatformHolder) cc.impl).value).getLinkUri());
        builder.setExtras(extras);
        ContentPayload payload = builder.build();
        // A null result means the receiver consumed everything, so the commit is reported as
        // handled without reaching the wrapped connection.
        if (ContentReceivers.receive((AppCompatEditText) callback.view, payload) == null)
            return true;
        return super.commitContent(inputContentInfo, flags, opts);

    }

}
