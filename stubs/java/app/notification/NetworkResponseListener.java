/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Receives the result of a measurement network request. */
public interface NetworkResponseListener {
    void onResponse(String url, int responseCode, IOException exception, byte[] body, Map<String, List<String>> headers);
}
