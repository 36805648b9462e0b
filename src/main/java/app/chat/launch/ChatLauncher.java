package app.chat.launch;

import android.app.Activity;
import android.content.Intent;

import app.init.ConversationManager;
import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import manager.ApplicationManager;
import results.ChatError;
import results.ChatResult;
import session.ChatSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The public API's way into chats: starts a chat on the chat screen, looks one up, opens one. */
public final class ChatLauncher {
    private ChatLauncher() {
    }

    /** Starts a chat (a triggered one when triggerAction is non-null) and reports it to callback. */
    public static void start(String question, String chatId, Channel.Department department, String triggerAction, ResultCallback callback) {
        Activity activity = ApplicationManager.currentActivity;
        ChatError error = activity == null ? ChatError.ACTIVITY_UNAVAILABLE
                : chatId != null && LiveChatUtil.getChatWithAnyId(chatId) != null ? ChatError.CHAT_ALREADY_EXISTS : null;
        if (error != null) {
            callback.onResult(new ChatResult(error));
            return;
        }
        String id = chatId != null ? chatId : UUID.randomUUID().toString();
        SalesIQChat chat = new SalesIQChat(id, id, LiveChatUtil.getAnnonID(), 1);
        chat.setQuestion(question);
        ConversationManager.INSTANCE.syncConversation(chat);
        ChatSession.openChatIds.add(id);
        Intent intent = chatScreen(activity, id).putExtra("is_from_start_chat", true).putExtra("question", question);
        if (department != null) {
            intent.putExtra("department_id", department.getId()).putExtra("department_name", department.getName());
        }
        if (triggerAction != null) {
            intent.putExtra("trigger_action", triggerAction);
        }
        activity.startActivity(intent);
        callback.onResult(new ChatResult((Object) toMap(chat)));
    }

    /** The stored chat with this id, or null data when there is none. */
    public static void get(String chatId, ResultCallback callback) {
        SalesIQChat chat = LiveChatUtil.getChatWithAnyId(chatId);
        callback.onResult(new ChatResult((Object) (chat == null ? null : toMap(chat))));
    }

    /** Opens the chat screen on the stored chat with this id. */
    public static void open(String chatId) {
        Activity activity = ApplicationManager.currentActivity;
        SalesIQChat chat = LiveChatUtil.getChatWithAnyId(chatId);
        if (activity != null && chat != null) {
            activity.startActivity(chatScreen(activity, chat.getChid()));
        }
    }

    private static Map<String, Object> toMap(SalesIQChat chat) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", chat.getChid());
        map.put("question", chat.getQuestion());
        map.put("status", chat.getStatus());
        return map;
    }

    private static Intent chatScreen(Activity activity, String chatId) {
        return new Intent(activity, ChatActivity.class).putExtra("chid", chatId).putExtra("mode", "SINGLETASK");
    }
}
