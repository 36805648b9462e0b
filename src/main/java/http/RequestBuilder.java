/*
 * Holds a request's base URL and its parameters in insertion order, and builds the full URL with
 * the parameters form-encoded as its query.
 */
package http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A chat-server request: its URL and its parameters. */
public class RequestBuilder {
    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /** The URL with the parameters as its form-encoded query. */
    public String toUrl() {
        StringBuilder out = new StringBuilder(url);
        // A URL that already has a query gets the new parameters joined with '&'; for example,
        // "a?x=1" with k="v w" gives "a?x=1&k=v+w".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        return out.toString();
    }
}
