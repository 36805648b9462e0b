package app.chat.ui;

import android.net.Uri;

import java.io.InputStream;

import ext.NumberUtils;

/**
 * Works out the file size, then starts SendFileCoroutine with the stream held in source.
 */
public final class UploadFileCoroutine extends ic.h_2 implements pc.p_2 {
    public final ChatFragment fragment;
    public final String name;
    public final String mimeType;
    public final qc.o_2 source;
    public final android.net.Uri uri;

    public UploadFileCoroutine(ChatFragment chatFragment, String name, String mimeType, qc.o_2 objectRef, android.net.Uri uri, gc.c_2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.name = name;
        this.mimeType = mimeType;
        this.source = objectRef;
        this.uri = uri;
    }

    @Override
    public final gc.c_2 create(Object obj, gc.c_2 continuation) {
        qc.o_2 objectRef = this.source;
        android.net.Uri uri = this.uri;
        return new UploadFileCoroutine(this.fragment, this.name, this.mimeType, objectRef, uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadFileCoroutine)create((Ac.x_2)obj, (gc.c_2)obj2)).invokeSuspend(bc.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Long size;
        hc.a_2 suspended = hc.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(obj);
        InputStream inputStream = (InputStream)this.source.M;
        android.net.Uri uri = this.uri;
        // Without a uri the size stays null and is passed through NumberUtils.orZero.
        if(uri != null) {
            size = new Long(this.fragment.getFileSize(uri));
        } else {
            size = null;
        }
        long fileSize = NumberUtils.orZero(size);
        ChatFragment chatFragment = this.fragment;
        String s = this.name;
        String s2 = this.mimeType;
        // The send runs as a separate coroutine, so this one returns at once. Its arguments go in
        // the order mimeType, stream, name, size, which differs from this class's field order.
        Ac.A_2.o(androidx.lifecycle.P_2.f(chatFragment), null, new SendFileCoroutine(chatFragment, s2, inputStream, s, fileSize, null), 3);
        return bc.l.a;
    }
}
