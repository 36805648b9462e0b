/*
 * Coroutine body that copies an input stream into a file in the cache directory and passes the
 * resulting File back through the shared fileHolder reference. The file name is built from
 * sourceName and the long held in fileInfo. The launching code reads fileHolder.element once the
 * coroutine has finished.
 */
package app.chat.ui;

import java.io.File;
import java.io.InputStream;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import util.FileUtil;

public final class FileCacheWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared with the launching code. It is set only after the write returns, so if the write
     * throws it keeps whatever value it held before.
     */
    public final ObjectRef fileHolder;
    public final InputStream inputStream;
    public final String sourceName;
    /**
     * Only its long element is used, as the second argument for building the file name.
     */
    public final LongRef fileInfo;

    public FileCacheWriter(ObjectRef fileHolder, InputStream inputStream, String sourceName, LongRef fileInfo, Continuation continuation) {
        super(2, continuation);
        this.fileHolder = fileHolder;
        this.inputStream = inputStream;
        this.sourceName = sourceName;
        this.fileInfo = fileInfo;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ObjectRef holder = fileHolder;
        InputStream inputStream = this.inputStream;
        String name = sourceName;
        LongRef info = this.fileInfo;
        // The new instance shares the same reference holders and stream, so the file it stores is
        // visible through the holder the creator passed in.
        return new FileCacheWriter(holder, inputStream, name, info, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FileCacheWriter task = (FileCacheWriter) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FileUtil storage = FileUtil.INSTANCE;
        // The long is read when the coroutine runs, so any value stored in fileInfo before launch
        // is used.
        String fileName = storage.getFileName(sourceName, fileInfo.element);
        // The stream is handed to writeFileToCacheDirectory; this class neither reads it itself
        // nor closes it.
        File file = storage.writeFileToCacheDirectory(inputStream, fileName);
        fileHolder.element = file;
        return Unit.INSTANCE;
    }
}
