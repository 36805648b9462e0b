package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.chat.OpenChatConversation
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch
import sync.SyncMode
import viewholder.ChatViewHolder
import java.util.UUID

/** The chat screen: the conversation's messages, the input bar, and the screen's dialogs. */
class ChatFragment : Fragment() {
    @JvmField var chatId: String? = null
    @JvmField var salesIQChat: SalesIQChat? = null
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var viewModel: ChatViewModel
    lateinit var adapter: MessagesAdapter
    @JvmField var activeOverlay: View? = null
    @JvmField var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    @JvmField var isLayoutListenerAdded = false
    @JvmField var isLayoutCompleted = false

    val currentChat: SalesIQChat?
        get() = salesIQChat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatId = arguments?.getString("chid") ?: activity?.intent?.getStringExtra("chid")
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        viewModel.chatId = chatId
        chatViewHolder = ChatViewHolder(view)
        adapter = MessagesAdapter(this)
        chatViewHolder.chatRecyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        chatViewHolder.chatRecyclerView.adapter = adapter
        chatViewHolder.sendButton.setOnClickListener { sendTypedMessage() }
        globalLayoutListener = ChatLayoutListener(this)
        chatViewHolder.chatRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        isLayoutListenerAdded = true
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messagesStateFlow.collect {
                adapter.submit(it)
                scrollToBottom()
            }
        }
        salesIQChat = LiveChatUtil.getChat(chatId)
        // Opened by a chat start: the conversation starts on the server with the question, then lists.
        if (salesIQChat == null && arguments?.getBoolean("is_from_start_chat") == true) viewLifecycleOwner.lifecycleScope.launch {
            viewModel.question = arguments?.getString("question")
            viewModel.OpenChatConversation(chatId!!, arguments?.getString("department_id"), 0, true, null, null)
            salesIQChat = LiveChatUtil.getChatFromConvID(chatId)?.also { chat ->
                viewModel.syncMessagesTranscript(chat.convID, chat.visitorid, chat.chid, chat.rchatid, null, null, null, false, false, SyncMode.LoadMore, null)
            }
        }
        salesIQChat?.let { chat ->
            viewModel.syncMessagesTranscript(chat.convID, chat.visitorid, chat.chid, chat.rchatid, null, null, null, chat.status == 7, false, SyncMode.LoadMore, null)
        }
    }

    fun getMessageCount(): Int = adapter.itemCount

    fun scrollToBottom() {
        if (adapter.itemCount > 0) chatViewHolder.chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /** Sends what the visitor typed in the input box. */
    fun sendTypedMessage() {
        val text = chatViewHolder.msgEditText.text.toString().trim()
        val chat = salesIQChat ?: return
        if (text.isEmpty()) return
        chatViewHolder.msgEditText.setText("")
        viewModel.sendMessage(chat, Message(UUID.randomUUID().toString(), chat.chid, text, LiveChatUtil.getAnnonID(), null))
    }

    fun onMessageSelected(message: Message) {
        viewModel.currentEditMessage.value = null
        LiveChatUtil.log("Message selected: " + message.id)
    }
}
