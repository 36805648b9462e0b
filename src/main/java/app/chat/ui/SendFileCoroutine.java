/*
 * Uploads one picked file as a suspendable step. The fragment's view model does the sending. This
 * class checks that a chat exists, turns the uri into a local File, and passes itself in as the
 * continuation. The label field records whether the first run has happened, so a resumed call only
 * rethrows a failure and finishes.
 */
package app.chat.ui;

import java.io.InputStream;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Uploads a file the visitor picked into the fragment's chat, as a file message; the copy it was
 * read from (uri) stays the message's local file.
 */
public final class SendFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    private final ChatFragment fragment;
    private final String mimeType;
    private final InputStream stream;
    private final String name;
    private final long size;
    private final android.net.Uri uri;
    /**
     * 0 before the first run and 1 once the upload has started. A resume that finds 1 skips
     * straight to the failure check.
     */
    private int label;

    public SendFileCoroutine(ChatFragment fragment, String mimeType, InputStream stream, String name, long size, android.net.Uri uri, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.mimeType = mimeType;
        this.stream = stream;
        this.name = name;
        this.size = size;
        this.uri = uri;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // Gives each launch a fresh instance bound to the new completion, carrying the same
        // captured arguments and a label of 0.
        return new SendFileCoroutine(fragment, mimeType, stream, name, size, uri, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds the fresh instance through create and runs it at once, with Unit as the starting
        // result.
        return ((SendFileCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (label == 0) {
            kotlin.ResultKt.throwOnFailure(result);
            label = 1;
            // With no chat there is nowhere to send, so the coroutine ends with nothing done. The
            // label is already 1 at this point.
            if (fragment.salesIQChat == null) {
                return Unit.INSTANCE;
            }
            // The local file comes from the uri's path. A null uri, or a uri without a path,
            // passes null instead.
            Object sent = fragment.getViewModel().sendFile(fragment.salesIQChat, mimeType, stream, name, size,
                    uri == null || uri.getPath() == null ? null : new java.io.File(uri.getPath()), this);
            // A suspended sendFile returns this marker. Passing it up makes the caller wait until
            // sendFile resumes this instance, which then takes the else branch.
            if (sent == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return sent;
            }
        } else {
            kotlin.ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
