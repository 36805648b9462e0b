/*
 * Fills a path pattern with its single argument and wraps the resulting URL in a new request
 * builder.
 */
package api;

import http.RequestBuilder;
import serialization.JsonSerializer;

/** Builds chat-server requests from path patterns. */
public final class Endpoints {
    private Endpoints() {
    }

    public static RequestBuilder build(String pattern, String arg) {
        return new RequestBuilder(JsonSerializer.formatUrl(pattern, arg));
    }
}
