/*
 * Prepares a file send. It takes the input stream out of the shared ObjectRef, works out the file
 * size from the URI through the fragment, and launches a SendFileCoroutine with the name, MIME
 * type, stream, size and URI. It returns Unit right after launching, without waiting for the send.
 */
package app.chat.ui;

import android.net.Uri;

import java.io.InputStream;

import ext.NumberUtils;

public final class UploadFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    public final String name;
    public final String mimeType;
    public final kotlin.jvm.internal.Ref.ObjectRef source;
    public final android.net.Uri uri;

    public UploadFileCoroutine(ChatFragment chatFragment, String name, String mimeType, kotlin.jvm.internal.Ref.ObjectRef objectRef, android.net.Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.name = name;
        this.mimeType = mimeType;
        this.source = objectRef;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.jvm.internal.Ref.ObjectRef objectRef = this.source;
        android.net.Uri uri = this.uri;
        return new UploadFileCoroutine(this.fragment, this.name, this.mimeType, objectRef, uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadFileCoroutine)create((kotlinx.coroutines.CoroutineScope)obj, (kotlin.coroutines.Continuation)obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Long size;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The stream is read from the ObjectRef when this body runs, so it uses whatever element
        // holds at that moment, which may be null.
        InputStream inputStream = (InputStream)this.source.element;
        android.net.Uri uri = this.uri;
        if(uri != null) {
            size = new Long(this.fragment.getFileSize(uri));
        } else {
            size = null;
        }
        // A null URI leaves size null, and orZero turns that into 0, so the send gets size 0. With
        // a URI, the result of getFileSize is used as it is.
        long fileSize = NumberUtils.orZero(size);
        ChatFragment chatFragment = this.fragment;
        String s = this.name;
        String s2 = this.mimeType;
        // The send runs in the fragment's lifecycleScope, so it is tied to the fragment's
        // lifecycle rather than to this coroutine.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(chatFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendFileCoroutine(chatFragment, s2, inputStream, s, fileSize, uri, null));
        return kotlin.Unit.INSTANCE;
    }
}
