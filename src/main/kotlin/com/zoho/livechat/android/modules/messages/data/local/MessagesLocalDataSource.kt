package com.zoho.livechat.android.modules.messages.data.local

import androidx.lifecycle.LiveData
import app.db.query.MessageDaoImpl
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The stored side of the messages repository: every read and write goes through the message DAO. */
class MessagesLocalDataSource(private val messagesDao: MessageDaoImpl) {

    /** Runs reads and writes of the message DAO off the main thread. */
    suspend fun <T> run(block: (MessageDaoImpl) -> T): T = withContext(Dispatchers.IO) { block(messagesDao) }

    /** Marks a message as being typed (true), or clears the mark (null). */
    suspend fun updateTypingStatus(chatId: String?, messageId: String?, isTyping: Boolean?): Int =
        withContext(Dispatchers.IO) {
            if (chatId == null || messageId == null) 0 else messagesDao.updateTypingStatus(chatId, messageId, isTyping)
        }

    fun getMessages(chatId: String): LiveData<List<MessageEntity>> = messagesDao.getMessages(chatId)

    fun getMessages(chatId: String, messageType: String): LiveData<List<MessageEntity>> = messagesDao.getMessages(chatId, messageType)
}
