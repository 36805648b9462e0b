/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Handles the response of a measurement upload: keeps the last status. */
public class UploadResponseHandler {
    public String lastUrl;
    public int lastResponseCode;

    public void onResponse(String url, int responseCode, IOException exception, byte[] body, Map<String, List<String>> headers) {
        lastUrl = url;
        lastResponseCode = exception == null ? responseCode : -1;
    }
}
