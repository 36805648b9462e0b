package app.chat.launch;

import android.app.Activity;
import android.content.Intent;

import callbacks.ResultCallback;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import manager.ApplicationManager;
import results.ChatError;
import results.ChatResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The public API's way into chats: starts a chat on the chat screen, looks one up, opens one. */
public final class ChatLauncher {
    private static final String CHAT_SCREEN = "com.zoho.livechat.android.ui.activities.ChatActivity";
    /** The chats started in this session, by chat id. */
    private static final Map<String, Map<String, Object>> chats = new LinkedHashMap<>();

    private ChatLauncher() {
    }

    /** Starts a chat (a triggered one when triggerAction is non-null) and reports it to callback. */
    public static void start(String question, String chatId, Channel.Department department, String triggerAction, ResultCallback callback) {
        Activity activity = ApplicationManager.currentActivity;
        ChatError error = activity == null ? ChatError.ACTIVITY_UNAVAILABLE : chatId != null && chats.containsKey(chatId) ? ChatError.CHAT_ALREADY_EXISTS : null;
        if (error != null) {
            callback.onResult(new ChatResult(error));
            return;
        }
        String id = chatId != null ? chatId : UUID.randomUUID().toString();
        Map<String, Object> chat = new HashMap<>();
        chat.put("id", id);
        chat.put("question", question);
        chat.put("departmentName", department == null ? null : department.getName());
        chat.put("triggerAction", triggerAction);
        chats.put(id, chat);
        Intent intent = chatScreen(activity, id).putExtra("is_from_start_chat", true).putExtra("question", question);
        if (department != null) {
            intent.putExtra("department_id", department.getId()).putExtra("department_name", department.getName());
        }
        activity.startActivity(intent);
        callback.onResult(new ChatResult((Object) chat));
    }

    /** The chat with this id, or null data when there is none. */
    public static void get(String chatId, ResultCallback callback) {
        callback.onResult(new ChatResult((Object) chats.get(chatId)));
    }

    /** Opens the chat screen on the chat with this id. */
    public static void open(String chatId) {
        Activity activity = ApplicationManager.currentActivity;
        if (activity != null && chats.containsKey(chatId)) {
            activity.startActivity(chatScreen(activity, chatId));
        }
    }

    public static boolean hasOpenChats() {
        return !chats.isEmpty();
    }

    private static Intent chatScreen(Activity activity, String chatId) {
        return new Intent().setClassName(activity, CHAT_SCREEN).putExtra("chid", chatId).putExtra("mode", "SINGLETASK");
    }
}
