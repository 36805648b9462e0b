package core;

import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the chat server last said of each conversation: when it ended, and its place in the queue. */
public final class ConversationRepository {
    public final Map<String, Long> endTimes = new ConcurrentHashMap<>();
    public final Map<String, Integer> queuePositions = new ConcurrentHashMap<>();

    public void updateEndTime(String chid, long endTime) {
        if (chid != null) {
            endTimes.put(chid, endTime);
        }
    }

    /** positions maps conversation ids to their place in the queue; a conversation no longer queued is dropped. */
    public void updateQueuePositions(Hashtable positions) {
        for (Object id : positions.keySet()) {
            int position = LiveChatUtil.getInteger(positions.get(id));
            if (position > 0) {
                queuePositions.put((String) id, position);
            } else {
                queuePositions.remove(id);
            }
        }
    }

    /** The waiting details of a queued conversation, or null. */
    public WaitingChatDetails getWaitingChat(String conversationId) {
        Integer position = conversationId == null ? null : queuePositions.get(conversationId);
        return position == null ? null : new WaitingChatDetails(conversationId, position);
    }
}
