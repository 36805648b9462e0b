package requests;

import downloads.DownloadRequest;

/** Builds chat-server requests from a path pattern such as "visitor/v2/%1$s/conversations/%2$s/download". */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    public static DownloadRequest createRequest(String path, Object... args) {
        return new DownloadRequest(serialization.JsonSerializer.formatUrl(path, args));
    }
}
