package app.chat.json;

import com.google.gson.Gson;

/** The JSON writer the chat's cards share. */
public final class JsonSerializer {
    public static final Gson instance = new Gson();

    private JsonSerializer() {
    }
}
