package app.chat.ui;

import java.io.File;
import java.io.InputStream;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import jvmsupport.LongHolder;
import jvmsupport.ObjectHolder;
import kotlin.Unit;
import util.FileUtil;

/**
 * Writes the stream into the cache directory and hands the resulting File back through fileHolder,
 * because invoke itself only returns Unit.
 */
public final class FileCacheWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObjectHolder fileHolder;
    public final InputStream inputStream;
    public final String sourceName;
    public final LongHolder fileInfo;

    public FileCacheWriter(ObjectHolder fileHolder, InputStream inputStream, String sourceName, LongHolder fileInfo, Continuation continuation) {
        super(2, continuation);
        this.fileHolder = fileHolder;
        this.inputStream = inputStream;
        this.sourceName = sourceName;
        this.fileInfo = fileInfo;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ObjectHolder holder = fileHolder;
        InputStream inputStream = this.inputStream;
        String name = sourceName;
        LongHolder info = this.fileInfo;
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
        // The cache file name comes from sourceName plus the long held in fileInfo when the block
        // runs, not when it was built.
        String fileName = storage.getFileName(sourceName, fileInfo.value);
        File file = storage.writeFileToCacheDirectory(inputStream, fileName);
        fileHolder.value = file;
        return Unit.INSTANCE;
    }
}
