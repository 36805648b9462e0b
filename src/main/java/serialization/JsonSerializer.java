package serialization;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

import constants.SalesIQConstants;

/** The SDK's shared JSON serializer and the chat server's URLs. */
public final class JsonSerializer {
    /** The one setting that names the chat server; runs and tests point it at the local server. */
    public static final String SERVER_URL_PROPERTY = "chat.server.url";

    public static Gson serializer = create();

    private JsonSerializer() {
    }

    public static void initialize() {
        if (serializer == null) {
            serializer = create();
        }
    }

    /**
     * Platform objects (such as a ProviderInfo) are written with their plain values only: their
     * nested platform objects hold internals that reflection may not open.
     */
    private static Gson create() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                String owner = field.getDeclaringClass().getName();
                Class<?> type = field.getDeclaredClass();
                boolean plain = type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                        || type == Boolean.class || type == String[].class;
                return !plain && (owner.startsWith("android.") || owner.startsWith("java."));
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        }).create();
    }

    /**
     * The chat server's URL for a path pattern such as "visitor/v2/%1$s/sdkdevice": the server of the
     * data centre the app key selected (the setting chat.server.url.jp for JP, and so on), else the
     * one of chat.server.url.
     */
    public static String formatUrl(String path, Object... args) {
        String base = System.getProperty(SERVER_URL_PROPERTY + "." + SalesIQConstants.dataCenter.name().toLowerCase(Locale.ROOT),
                System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8080/"));
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + String.format(path, args);
    }
}
