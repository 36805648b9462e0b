/*
 * Fetches one conversation from the server's visitor v2 API, maps its server status to the local
 * chat status and saves it through ConversationManager. The caller must set conversationId before
 * run, since the URL is built from it and not from avuid or cvuid. The callback gets onStart
 * first, then onError or onSuccess.
 */
package chat;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.util.Hashtable;

import app.init.ConversationManager;
import livechat.task.TaskCallback;
import com.google.android.gms.internal.measurement.HashtableJsonParser;
import network.ConnectionFactory;
import serialization.JsonSerializer;
import stream.StreamUtil;

/** Fetches one conversation from the chat server and stores its status in the local chat. */
public final class ConversationSyncTask implements Runnable {
    public final String avuid;
    public final String cvuid;
    public final TaskCallback callback;
    public String conversationId;

    public ConversationSyncTask(String avuid, String cvuid, TaskCallback callback) {
        this.avuid = avuid;
        this.cvuid = cvuid;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        try {
            HttpURLConnection connection = ConnectionFactory.openConnection(JsonSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s", LiveChatUtil.getScreenName(), conversationId), false, false);
            int status = connection.getResponseCode();
            // Any status but 200 reports the error body and stops, so other 2xx answers count as
            // failures too.
            if (status != 200) {
                callback.onError(status, StreamUtil.readString(connection.getErrorStream()), "Conversation sync");
                return;
            }
            // The body is parsed into Hashtables; its data object holds chat_id and status.
            Hashtable data = (Hashtable) ((Hashtable) HashtableJsonParser.parse(StreamUtil.readString(connection.getInputStream()))).get("data");
            SalesIQChat chat = LiveChatUtil.getChat(LiveChatUtil.getString(data.get("chat_id")));
            // A conversation with no local chat is skipped yet still reported as a success.
            if (chat != null) {
                chat.setStatus(toLocalStatus(LiveChatUtil.getString(data.get("status"))));
                ConversationManager.INSTANCE.syncConversation(chat);
            }
            callback.onSuccess();
        } catch (Exception e) {
            LiveChatUtil.log(e);
            // Exceptions, a malformed body among them, report code 0 with the exception's message.
            callback.onError(0, String.valueOf(e.getMessage()), "Conversation sync");
        }
    }

    /** The local chat status of a server status: 1 waiting in the queue, 2 open, 4 ended. */
    public static int toLocalStatus(String serverStatus) {
        // "closed" gives 4, "waiting" gives 1, and anything else, null included, gives 2.
        return "closed".equals(serverStatus) ? 4 : "waiting".equals(serverStatus) ? 1 : 2;
    }
}
