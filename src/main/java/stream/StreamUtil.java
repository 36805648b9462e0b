/*
 * Helpers for HTTP bodies: one drains an input stream into a UTF-8 string, and the other turns a
 * map into JSON with the shared serializer and writes it as UTF-8 bytes. Both close the stream
 * they are given.
 */
package stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import serialization.JsonSerializer;

/** Reads and writes the bodies of the chat server's calls. */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static String readString(InputStream in) throws IOException {
        // try-with-resources closes the passed stream even when reading fails, so callers cannot
        // read from it again.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static void writeJson(OutputStream out, Map body) throws IOException {
        try (OutputStream stream = out) {
            stream.write(JsonSerializer.serializer.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }
}
