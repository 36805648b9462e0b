package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import appcontext.ContextProvider;

/** The SDK's files: photos taken for the chat, and copies of picked files kept for upload. */
public final class FileUtil {
    public static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    /** The file of that name in the SDK's own folder of the app's files (the folder the file provider shares). */
    public File getFileFromDisk(String name) {
        File folder = new File(ContextProvider.getAppContext().getFilesDir(), "siq");
        folder.mkdirs();
        return new File(folder, name);
    }

    /** A cache name for the picked file: its own name without folders, after the given number, so that copies don't clash. */
    public String getFileName(String sourceName, long number) {
        String name = sourceName == null || sourceName.isEmpty() ? "file" : new File(sourceName).getName();
        return number + "_" + name;
    }

    /** Copies the stream into the app's cache folder under the name and closes it. */
    public File writeFileToCacheDirectory(InputStream stream, String name) {
        Context context = ContextProvider.getAppContext();
        File file = new File(context.getCacheDir(), name);
        try (InputStream input = stream; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not cache " + name, e);
        }
        return file;
    }
}
