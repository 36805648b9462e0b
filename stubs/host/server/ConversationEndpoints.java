/*
 * Stand-in for the chat server's conversation endpoints: the messages of each conversation, kept in
 * memory. Visitors list them (latest, or those before a time), post new ones, edit their own and send
 * read receipts. What agents do (add, type, edit, delete and read messages, take and end chats) is
 * held as events for the chat's visitor, whose realtime connection (a long poll) collects them.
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
    /** Events held for each visitor until its next poll. */
    public final Map<String, List<Map<String, Object>>> events = new HashMap<>();
    /** The visitor of each chat, learned as it lists the chat's messages. */
    private final Map<String, String> visitors = new HashMap<>();
    private long lastTime;
    private final LocalChatServer server;

    public ConversationEndpoints(LocalChatServer server) {
        this.server = server;
        server.route("GET", "visitor/v2/{screen}/conversations/{id}/messages", this::list);
        server.route("POST", "visitor/v2/{screen}/conversations/{id}/messages", this::post);
        server.route("PUT", "visitor/v2/{screen}/conversations/{id}/messages/{message}/read", this::read);
        server.route("PUT", "visitor/v2/{screen}/conversations/{id}/messages/{message}", r -> edited(editMessage(r.params.get("id"), r.params.get("message"), (String) r.json().get("text"))));
        server.route("POST", "visitor/v2/{screen}/conversations/{id}/files", this::upload);
        server.route("GET", "visitor/v2/{screen}/pex/connect", this::connect);
        // The realtime server that device registration names.
        server.route("GET", "wms/{screen}", this::connect);
    }

    /** Adds a message to a conversation, as its sender's app would, and returns it. */
    public Map<String, Object> addMessage(String chatId, String id, String sender, String content, boolean isBot) {
        synchronized (server) {
            Map<String, Object> message = store(chatId, id, sender, content, isBot);
            send(chatId, "message", "message", message);
            return message;
        }
    }

    /** An agent types a message for some seconds before it shows. */
    public Map<String, Object> typeMessage(String chatId, String id, String sender, String content, int seconds) {
        synchronized (server) {
            Map<String, Object> message = store(chatId, id, sender, content, false);
            message.put("meta", Map.of("typingDelay", seconds));
            send(chatId, "typing", "message", message);
            return message;
        }
    }

    /** The message's new text, marked edited; null when the chat has no such message. */
    public Map<String, Object> editMessage(String chatId, String id, String content) {
        synchronized (server) {
            Map<String, Object> message = find(chatId, id);
            if (message == null || content == null) return null;
            message.put("content", content);
            message.put("edited", true);
            send(chatId, "edit", "message_id", id, "content", content);
            return message;
        }
    }

    public void deleteMessage(String chatId, String id) {
        synchronized (server) {
            find(chatId, id).put("deleted", true);
            send(chatId, "delete", "message_id", id, "time", System.currentTimeMillis());
        }
    }

    /** An agent reads the visitor's messages of the chat. */
    public void readMessages(String chatId) {
        synchronized (server) {
            String visitor = visitors.get(chatId);
            for (Map<String, Object> message : messages.getOrDefault(chatId, new ArrayList<>())) {
                if (visitor != null && visitor.equals(message.get("sender"))) message.put("read", true);
            }
            send(chatId, "read", "time", lastTime);
        }
    }

    /** An agent takes the chat from the queue ("active"), or ends it ("closed"). */
    public void setChatStatus(String chatId, String status) {
        synchronized (server) {
            for (Map<String, Object> conversation : server.endpoints(ChatStartEndpoints.class).conversations.values()) {
                if (chatId.equals(conversation.get("chat_id"))) conversation.put("status", status);
            }
            if ("closed".equals(status) && !closed.contains(chatId)) closed.add(chatId);
            send(chatId, "status", "status", status);
        }
    }

    /** Holds an event of the chat for its visitor and wakes the visitor's waiting poll. */
    private void send(String chatId, String type, Object... fields) {
        String visitor = visitors.get(chatId);
        // A chat not listed yet is held for the visitor that started it.
        for (Map<String, Object> conversation : server.endpoints(ChatStartEndpoints.class).conversations.values()) {
            if (visitor == null && chatId.equals(conversation.get("chat_id"))) visitor = (String) conversation.get("visitor_id");
        }
        if (visitor == null) return;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", type);
        event.put("chat_id", chatId);
        for (int i = 0; i < fields.length; i += 2) event.put((String) fields[i], fields[i + 1]);
        events.computeIfAbsent(visitor, k -> new ArrayList<>()).add(event);
        server.notifyAll();
    }

    private Map<String, Object> find(String chatId, String id) {
        for (Map<String, Object> message : messages.getOrDefault(chatId, new ArrayList<>())) {
            if (id.equals(message.get("id"))) return message;
        }
        return null;
    }

    private static LocalChatServer.Response edited(Map<String, Object> message) {
        return message == null ? LocalChatServer.Response.error(404, 404, "No such message") : LocalChatServer.Response.data(message);
    }

    private Map<String, Object> store(String chatId, String id, String sender, String content, boolean isBot) {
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
        if (request.query.get("visitor_id") != null) visitors.put(request.params.get("id"), request.query.get("visitor_id"));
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
        Map<String, Object> message = store(request.params.get("id"), (String) body.get("id"),
                (String) body.get("sender"), (String) body.get("text"), false);
        // A reply to an input widget keeps its type and the chosen value; a reply to a message names it.
        message.put("type", body.get("type"));
        message.put("value", body.get("value"));
        message.put("reply_to", body.get("reply_to"));
        // The visitor's message keeps the id its app gave it.
        message.put("unique_id", body.get("id"));
        return LocalChatServer.Response.data(message);
    }

    /** A file message: its name as the content; the file's bytes and size are kept with it. */
    private LocalChatServer.Response upload(LocalChatServer.Request request) {
        Map<String, Object> body = request.json();
        byte[] bytes = Base64.getDecoder().decode((String) body.get("content"));
        Map<String, Object> message = store(request.params.get("id"), (String) body.get("id"),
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

    /**
     * The realtime connection, a long poll: answered with the events held for the visitor, at once or
     * as they come within a short wait (which gives up the server's lock its handlers run under).
     */
    private LocalChatServer.Response connect(LocalChatServer.Request request) throws InterruptedException {
        if (realtimeDown) return LocalChatServer.Response.error(503, 503, "realtime unavailable");
        String visitor = request.query.get("visitor_id");
        if (!connected.contains(visitor)) connected.add(visitor);
        if (!events.containsKey(visitor)) server.wait(500);
        List<Map<String, Object>> held = events.remove(visitor);
        return LocalChatServer.Response.data(held == null ? new ArrayList<>() : held);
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
