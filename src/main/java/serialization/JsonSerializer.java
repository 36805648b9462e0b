package serialization;

import com.google.gson.Gson;

/** The SDK's shared JSON serializer and the chat server's URLs. */
public final class JsonSerializer {
    /** The one setting that names the chat server; runs and tests point it at the local server. */
    public static final String SERVER_URL_PROPERTY = "chat.server.url";

    public static Gson serializer = new Gson();

    private JsonSerializer() {
    }

    public static void initialize() {
        if (serializer == null) {
            serializer = new Gson();
        }
    }

    /** The chat server's URL for a path pattern such as "visitor/v2/%1$s/sdkdevice". */
    public static String formatUrl(String path, Object... args) {
        String base = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + String.format(path, args);
    }
}
