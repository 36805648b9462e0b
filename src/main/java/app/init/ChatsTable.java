/*
 * Holds the provider authority, content URI and column names shared by ChatsProvider's schema and
 * its callers.
 */
package app.init;

import android.net.Uri;

/** The local table of conversations, reached through {@link ChatsProvider}. */
public final class ChatsTable {
    public static final String AUTHORITY = "com.zoho.livechat.android.chats";
    /**
     * Any path under this authority reaches the same table; the path only matters to observers of
     * this URI.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/chats");
    public static final String NAME = "chats";
    public static final String CHATID = "CHATID";
    public static final String CONVID = "CONVID";
    public static final String VISITORID = "VISITORID";
    public static final String RCHATID = "RCHATID";
    public static final String STATUS = "STATUS";
    public static final String QUESTION = "QUESTION";

    private ChatsTable() {
    }
}
