/*
 * Stand-in for the chat server's attachment downloads: the files it holds, by their URL, and the
 * download route that hands one to a visitor of the conversation as Base64 content.
 */
package server;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FileEndpoints {
    public final Map<String, byte[]> files = new HashMap<>();

    public FileEndpoints(LocalChatServer server) {
        server.route("GET", "visitor/v2/{screen}/conversations/{id}/download", this::download);
    }

    /** Stores a file under its URL, as an agent's upload would. */
    public synchronized void addFile(String url, byte[] content) {
        files.put(url, content);
    }

    private synchronized LocalChatServer.Response download(LocalChatServer.Request request) {
        byte[] content = files.get(request.query.get("url"));
        if (content == null) return LocalChatServer.Response.error(404, 404, "No such file");
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("file_name", request.query.get("file_name"));
        file.put("size", content.length);
        file.put("content", Base64.getEncoder().encodeToString(content));
        return LocalChatServer.Response.data(file);
    }
}
