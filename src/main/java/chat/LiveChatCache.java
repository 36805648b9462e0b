package chat;

import com.zoho.livechat.android.models.LocationSuggestion;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the SDK keeps in memory between calls. */
public final class LiveChatCache {
    /** The places the last location search suggested. */
    public static ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<>();
    public static final Conversations conversations = new Conversations();

    private LiveChatCache() {
    }

    public static final class Conversations {
        /** Ids of the conversations the visitor closed. */
        public final CopyOnWriteArrayList<String> closedConversationIds = new CopyOnWriteArrayList<>();
    }
}
