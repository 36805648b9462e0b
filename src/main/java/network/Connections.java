package network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import http.RequestBuilder;

/** Opens connections to the chat server. */
public final class Connections {
    private Connections() {
    }

    /** Opens the request, its parameters in the query; post selects POST over GET. */
    public static HttpURLConnection open(RequestBuilder request, boolean post, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.toUrl()).openConnection();
        connection.setRequestMethod(post ? "POST" : "GET");
        connection.setUseCaches(useCaches);
        return connection;
    }
}
