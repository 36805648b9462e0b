package app.init

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import appcontext.ContextProvider
import com.zoho.livechat.android.models.SalesIQChat

/** Writes conversations to the local chat store ([ChatsTable] through its content provider). */
object ConversationManager {
    /** Stores the chat as it is now (insert or replace by its chat id). */
    fun syncConversation(chat: SalesIQChat?) {
        val resolver = ContextProvider.getAppContext()?.contentResolver ?: return
        if (chat?.chid == null) return
        val values = ContentValues()
        values.put(ChatsTable.CHATID, chat.chid)
        values.put(ChatsTable.CONVID, chat.convID)
        values.put(ChatsTable.VISITORID, chat.visitorid)
        values.put(ChatsTable.RCHATID, chat.rchatid)
        values.put(ChatsTable.STATUS, chat.status)
        values.put(ChatsTable.QUESTION, chat.question)
        resolver.insert(ChatsTable.contentUri, values)
        // An ended chat is no longer open.
        if (chat.status == 4) session.ChatSession.openChatIds.remove(chat.chid)
    }

    fun delete(resolver: ContentResolver, uri: Uri, where: String, args: Array<String?>): Int =
        resolver.delete(uri, where, args)

    /** Deletes the chat row of the chat id, or of the visitor id when no chat id is given. */
    fun deleteConversation(resolver: ContentResolver?, visitorId: String?, chid: String?, byChatId: Boolean, byVisitorId: Boolean) {
        val target = resolver ?: ContextProvider.getAppContext()?.contentResolver ?: return
        if (byChatId && chid != null) target.delete(ChatsTable.contentUri, "${ChatsTable.CHATID}=?", arrayOf(chid))
        if (byVisitorId && visitorId != null) target.delete(ChatsTable.contentUri, "${ChatsTable.VISITORID}=?", arrayOf(visitorId))
    }
}
