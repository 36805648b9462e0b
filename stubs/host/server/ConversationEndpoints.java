/*
 * Stand-in for the chat server's conversation endpoints: the messages of each conversation, kept in
 * memory. Visitors list them (latest, or those before a time), post new ones and send read receipts.
 */
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationEndpoints {
    public final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    public final List<String> closed = new ArrayList<>();
    /** Visitors holding the realtime connection; while realtimeDown, it is refused. */
    public final List<String> connected = new ArrayList<>();
    public volatile boolean realtimeDown;
    private long lastTime;
    private final LocalChatServer server;

    public ConversationEndpoints(LocalChatServer server) {
        this.server = server;
        server.route("GET", "visitor/v2/{screen}/conversations/{id}/messages", this::list);
        server.route("POST", "visitor/v2/{screen}/conversations/{id}/messages", this::post);
        server.route("PUT", "visitor/v2/{screen}/conversations/{id}/messages/{message}/read", this::read);
        server.route("PUT", "visitor/v2/{screen}/conversations/{id}/close", this::close);
        server.route("POST", "visitor/v2/{screen}/conversations/{id}/files", this::upload);
        server.route("GET", "visitor/v2/{screen}/pex/connect", this::connect);
    }

    /** Adds a message to a conversation, as its sender's app would, and returns it. */
    public synchronized Map<String, Object> addMessage(String chatId, String id, String sender, String content, boolean isBot) {
        if (closed.contains(chatId)) throw new IllegalStateException("Conversation " + chatId + " is closed");
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        message.put("chat_id", chatId);
        message.put("content", content);
        message.put("sender", sender);
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        message.put("time", lastTime);
        message.put("unique_id", chatId + "_" + lastTime);
        message.put("is_bot", isBot);
        message.put("read", false);
        messages.computeIfAbsent(chatId, k -> new ArrayList<>()).add(message);
        return message;
    }

    private LocalChatServer.Response list(LocalChatServer.Request request) {
        List<Map<String, Object>> all = messages.getOrDefault(request.params.get("id"), new ArrayList<>());
        String from = request.query.get("from_time");
        List<Map<String, Object>> before = new ArrayList<>();
        for (Map<String, Object> message : all) {
            if (from == null || (Long) message.get("time") < Long.parseLong(from)) before.add(message);
        }
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "50"));
        return LocalChatServer.Response.data(before.subList(Math.max(0, before.size() - limit), before.size()));
    }

    private LocalChatServer.Response post(LocalChatServer.Request request) {
        Map<String, Object> body = request.json();
        if (body.get("text") == null || body.get("id") == null) return LocalChatServer.Response.error(400, 400, "text and id are required");
        Map<String, Object> message = addMessage(request.params.get("id"), (String) body.get("id"),
                (String) body.get("sender"), (String) body.get("text"), false);
        // A reply to an input widget keeps its type and the chosen value.
        message.put("type", body.get("type"));
        message.put("value", body.get("value"));
        // The visitor's message keeps the id its app gave it.
        message.put("unique_id", body.get("id"));
        return LocalChatServer.Response.data(message);
    }

    /** A file message: its name as the content; the file's bytes and size are kept with it. */
    private LocalChatServer.Response upload(LocalChatServer.Request request) {
        Map<String, Object> body = request.json();
        byte[] bytes = Base64.getDecoder().decode((String) body.get("content"));
        Map<String, Object> message = addMessage(request.params.get("id"), (String) body.get("id"),
                (String) body.get("sender"), (String) body.get("name"), false);
        message.put("unique_id", body.get("id"));
        message.put("type", "File");
        message.put("file_size", bytes.length);
        message.put("mime_type", body.get("mime_type"));
        // The file is kept for downloads under the URL its attachment names.
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("fileName", body.get("name"));
        attachment.put("size", bytes.length);
        attachment.put("url", "files/" + body.get("id"));
        message.put("attachment", attachment);
        server.endpoints(FileEndpoints.class).addFile((String) attachment.get("url"), bytes);
        return LocalChatServer.Response.data(message);
    }

    private synchronized LocalChatServer.Response connect(LocalChatServer.Request request) {
        if (realtimeDown) return LocalChatServer.Response.error(503, 503, "realtime unavailable");
        String visitor = request.query.get("visitor_id");
        if (!connected.contains(visitor)) connected.add(visitor);
        return LocalChatServer.Response.data(visitor);
    }

    private LocalChatServer.Response close(LocalChatServer.Request request) {
        if (!closed.contains(request.params.get("id"))) closed.add(request.params.get("id"));
        return LocalChatServer.Response.data(request.params.get("id"));
    }

    private LocalChatServer.Response read(LocalChatServer.Request request) {
        for (List<Map<String, Object>> conversation : messages.values()) {
            for (Map<String, Object> message : conversation) {
                if (request.params.get("message").equals(message.get("unique_id"))) {
                    message.put("read", true);
                    return LocalChatServer.Response.data(message);
                }
            }
        }
        return LocalChatServer.Response.error(404, 404, "No such message");
    }
}
