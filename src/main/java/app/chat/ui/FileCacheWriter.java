package app.chat.ui;

import java.io.File;
import java.io.InputStream;

import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import jvmsupport.LongHolder;
import jvmsupport.ObjectHolder;
import runtime.UnitValue;
import util.FileUtil;

/**
 * Writes the stream into the cache directory and hands the resulting File back through fileHolder,
 * because invoke itself only returns Unit.
 */
public final class FileCacheWriter extends SuspendBlock implements TwoArgFunction {
    public final ObjectHolder fileHolder;
    public final InputStream inputStream;
    public final String sourceName;
    public final LongHolder fileInfo;

    public FileCacheWriter(ObjectHolder fileHolder, InputStream inputStream, String sourceName, LongHolder fileInfo, ContinuationHandle continuation) {
        super(2, continuation);
        this.fileHolder = fileHolder;
        this.inputStream = inputStream;
        this.sourceName = sourceName;
        this.fileInfo = fileInfo;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        ObjectHolder holder = fileHolder;
        InputStream inputStream = this.inputStream;
        String name = sourceName;
        LongHolder info = this.fileInfo;
        return new FileCacheWriter(holder, inputStream, name, info, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FileCacheWriter task = (FileCacheWriter) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        FileUtil storage = FileUtil.INSTANCE;
        // The cache file name comes from sourceName plus the long held in fileInfo when the block
        // runs, not when it was built.
        String fileName = storage.getFileName(sourceName, fileInfo.value);
        File file = storage.writeFileToCacheDirectory(inputStream, fileName);
        fileHolder.value = file;
        return UnitValue.INSTANCE;
    }
}
