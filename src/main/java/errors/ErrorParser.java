package errors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the chat server's error bodies: {"error": {"code": .., "message": ..}}. */
public final class ErrorParser {
    private ErrorParser() {
    }

    /** The error code of the body, or -1 when it has none. */
    public static int getErrorCode(String body) {
        try {
            JsonElement error = JsonParser.parseString(body).getAsJsonObject().get("error");
            JsonObject object = error == null || !error.isJsonObject() ? null : error.getAsJsonObject();
            return object == null || !object.has("code") ? -1 : object.get("code").getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
