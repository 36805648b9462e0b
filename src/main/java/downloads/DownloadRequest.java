package downloads;

import http.RequestBuilder;

/** A chat-server request that fetches a file: the request builder under the name the downloader takes. */
public class DownloadRequest extends RequestBuilder {
    public DownloadRequest(String url) {
        super(url);
    }
}
