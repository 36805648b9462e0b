/*
 * Stand-in for the chat server's conversation life cycle: the start check, starting a conversation
 * (its question becomes the first message, and it waits in the queue; a closed one reopens), closing it, and the queue
 * places of waiting conversations. State is kept in memory.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatStartEndpoints {
    public static final int CHAT_EXISTS = 1402, PROCEED_WITH_NEW_CHAT = 1403, CONVERSATION_ALREADY_ENDED = 1404, DEPARTMENT_UNAVAILABLE = 1410,
            DEPARTMENT_OFFLINE = 1411, AVAILABILITY_CHANGED = 1421;
    /** Conversations by conversation id. */
    public final Map<String, Map<String, Object>> conversations = new LinkedHashMap<>();
    /** Ids of the conversations waiting for an operator, first in line first. */
    public final List<String> queue = new ArrayList<>();
    /** Whether operators take chats: the app's, and each department's by id. */
    public boolean appOnline = true;
    public final Map<String, Boolean> departmentsOnline = new LinkedHashMap<>();
    /** The pre-chat form's fields for each availability ("online", "offline"). */
    public final Map<String, List<String>> forms = new LinkedHashMap<>();
    /** Calls visitors asked for. */
    public final List<Map<String, Object>> calls = new ArrayList<>();
    private final LocalChatServer server;
    /** The last chat id given: a chat id is never given twice, not even by another server in the same run. */
    private static long lastChatId = 100000;

    public ChatStartEndpoints(LocalChatServer server) {
        this.server = server;
        server.route("POST", "visitor/v2/{screen}/conversations/validate", this::validate);
        server.route("POST", "visitor/v2/{screen}/conversations", this::start);
        server.route("GET", "visitor/v2/{screen}/conversations/{id}", this::get);
        server.route("GET", "visitor/v2/{screen}/status", this::status);
        server.route("GET", "visitor/v2/{screen}/forms/{status}", r -> forms.containsKey(r.params.get("status"))
                ? LocalChatServer.Response.data(forms.get(r.params.get("status"))) : LocalChatServer.Response.error(404, 404, "No form"));
        server.route("POST", "visitor/v2/{screen}/visitors/{id}/calls", this::call);
        server.route("PUT", "visitor/v2/{screen}/conversations/{id}/close", this::close);
        server.route("POST", "visitor/v2/{screen}/conversations/queue/position", this::positions);
    }

    /** A chat may start unless its id is taken: by this visitor (it exists) or by another one. */
    private LocalChatServer.Response validate(LocalChatServer.Request request) {
        Map<String, Object> body = request.json();
        Map<String, Object> existing = conversations.get(body.get("conversation_id"));
        if (existing == null) return LocalChatServer.Response.data(body.get("conversation_id"));
        return existing.get("visitor_id").equals(body.get("visitor_id"))
                ? LocalChatServer.Response.error(400, CHAT_EXISTS, "A conversation with this id exists")
                : LocalChatServer.Response.error(400, PROCEED_WITH_NEW_CHAT, "The id belongs to another visitor");
    }

    private LocalChatServer.Response start(LocalChatServer.Request request) {
        Map<String, Object> body = request.json();
        Object id = body.get("conversation_id");
        if (id == null) return LocalChatServer.Response.error(400, 400, "conversation_id is required");
        Object department = body.get("department_id");
        if (department != null && !departmentsOnline.containsKey(department)) return LocalChatServer.Response.error(400, DEPARTMENT_UNAVAILABLE, "No such department");
        if (department != null && !departmentsOnline.get(department)) return LocalChatServer.Response.error(400, DEPARTMENT_OFFLINE, "The department is offline");
        if (!appOnline) return LocalChatServer.Response.error(400, AVAILABILITY_CHANGED, "Operators are no longer available");
        Map<String, Object> existing = conversations.get(id);
        if (existing != null && !"closed".equals(existing.get("status"))) return LocalChatServer.Response.error(400, CHAT_EXISTS, "A conversation with this id exists");
        Map<String, Object> conversation = new LinkedHashMap<>(body);
        // A closed conversation started again, not as a new one, reopens under its chat id.
        boolean reopen = existing != null && Boolean.FALSE.equals(body.get("new_conversation"));
        if (reopen) server.endpoints(ConversationEndpoints.class).closed.remove(existing.get("chat_id"));
        long number = ++lastChatId;
        conversation.put("chat_id", reopen ? existing.get("chat_id") : String.valueOf(number));
        conversation.put("status", "waiting");
        conversations.put((String) id, conversation);
        queue.add((String) id);
        if (body.get("question") != null) server.endpoints(ConversationEndpoints.class).addMessage((String) conversation.get("chat_id"), "q" + lastChatId,
                (String) body.get("visitor_id"), (String) body.get("question"), false);
        return LocalChatServer.Response.data(withPosition(conversation));
    }

    private LocalChatServer.Response get(LocalChatServer.Request request) {
        Map<String, Object> conversation = conversations.get(request.params.get("id"));
        return conversation == null ? LocalChatServer.Response.error(404, 404, "No such conversation") : LocalChatServer.Response.data(conversation);
    }

    private LocalChatServer.Response status(LocalChatServer.Request request) {
        Map<String, Object> departments = new LinkedHashMap<>();
        departmentsOnline.forEach((id, online) -> departments.put(id, online ? "online" : "offline"));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("app_status", appOnline ? "online" : "offline");
        status.put("departments", departments);
        return LocalChatServer.Response.data(status);
    }

    private LocalChatServer.Response call(LocalChatServer.Request request) {
        Map<String, Object> call = new LinkedHashMap<>(request.json());
        call.put("visitor_id", request.params.get("id"));
        calls.add(call);
        return LocalChatServer.Response.data(call);
    }

    private LocalChatServer.Response close(LocalChatServer.Request request) {
        Map<String, Object> conversation = conversations.get(request.params.get("id"));
        List<String> closed = server.endpoints(ConversationEndpoints.class).closed;
        if (conversation == null) {
            if (!closed.contains(request.params.get("id"))) closed.add(request.params.get("id"));
            return LocalChatServer.Response.data(request.params.get("id"));
        }
        if (!closed.contains(conversation.get("chat_id"))) closed.add((String) conversation.get("chat_id"));
        if ("closed".equals(conversation.get("status"))) return LocalChatServer.Response.error(400, CONVERSATION_ALREADY_ENDED, "The conversation has ended");
        conversation.put("status", "closed");
        conversation.put("end_time", System.currentTimeMillis());
        queue.remove(request.params.get("id"));
        return LocalChatServer.Response.data(conversation);
    }

    /** Each asked conversation's place in the queue, 0 when it is not waiting. */
    private LocalChatServer.Response positions(LocalChatServer.Request request) {
        Map<String, Object> places = new LinkedHashMap<>();
        for (Object id : (List<?>) request.json().get("conversation_ids")) places.put((String) id, queue.indexOf(id) + 1);
        return LocalChatServer.Response.data(places);
    }

    private Map<String, Object> withPosition(Map<String, Object> conversation) {
        Map<String, Object> answer = new LinkedHashMap<>(conversation);
        answer.put("queue_position", queue.indexOf(conversation.get("conversation_id")) + 1);
        return answer;
    }
}
