package app.chat.ui

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.chat.OpenChatConversation
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ChatActionCallback
import app.chat.launch.ConversationRegistry
import app.init.ConversationManager
import chat.ChatComponent
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import kotlinx.coroutines.Job
import livechat.task.ApiTask
import modes.ChatMode
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.SyncMode
import viewholder.ChatViewHolder
import java.io.File
import app.chat.AddFormMessage
import app.chat.options.OptionClickListener
import app.chat.InitiateCallForVisitor
import app.chat.SendDorveNoQuestion
import app.dorveno.DelayedStateTask
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.domain.entities.Form.Message.Meta.InputCard.Field as FormField
import keys.PreferenceKey
import m9.AvailabilityStatus
import prefs.PreferenceStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.Locale
import java.util.Timer
import androidx.appcompat.app.AppCompatActivity
import pex.PexManager
import serialization.JsonSerializer
import android.view.animation.Animation
import events.ChatEventHandler
import scroll.ScrollListener
import java.io.FileInputStream
import java.io.InputStream
import android.Manifest
import android.app.Activity
import chat.ConversationSyncTask as ConversationStatusTask
import network.ErrorCode
import util.CameraState
import util.PermissionUtil
import java.util.UUID

/** The chat screen: the conversation's messages, the input bar, and the screen's dialogs. */
class ChatFragment : Fragment(), OptionClickListener {
    @JvmField var chatId: String? = null
    @JvmField var salesIQChat: SalesIQChat? = null
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var viewModel: ChatViewModel
    lateinit var adapter: MessagesAdapter
    @JvmField var activeOverlay: View? = null
    @JvmField var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    @JvmField var isLayoutListenerAdded = false
    @JvmField var isLayoutCompleted = false
    @JvmField var shouldScrollToBottom = true
    @JvmField var isLastItemCompletelyVisible = true
    @JvmField var isPending = false

    /** The message action chosen in the actions dialog: one of [MESSAGE_ACTIONS]. */
    @JvmField var pendingAction = 0

    val currentChat: SalesIQChat?
        get() = salesIQChat

    /** The overlay over the screen while its chat loads, and its fade in and out (none without a context). */
    private val loadingOverlay: View by lazy { LazyChatViewProvider(1, this).invoke() as View }
    private val fadeIn: Animation? by lazy { LazyChatViewProvider(4, this).invoke() as Animation? }
    private val fadeOut: Animation? by lazy { LazyChatViewProvider(5, this).invoke() as Animation? }

    /** The receiver of the SDK's chat broadcasts while the screen is started. */
    private val chatEventHandler: ChatEventHandler by lazy { LazyChatViewProvider(2, this).invoke() as ChatEventHandler }

    /** Loads earlier messages when the list is scrolled near its top. */
    private val earlierMessagesLoader: ScrollListener by lazy { LazyChatViewProvider(3, this).invoke() as ScrollListener }

    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) uploadFile(uri) }

    /** The camera app, writing the photo into [CameraState.capturedImageUri]: a photo taken is sent into the chat. */
    @JvmField val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val photo = CameraState.capturedImageUri
        if (it.resultCode == Activity.RESULT_OK && photo != null) uploadFile(photo)
    }

    /** The camera permission: granted, the photo is taken; refused, it is noted so that the next try offers the settings. */
    @JvmField val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto() else PermissionUtil.deniedPermissions.add(Manifest.permission.CAMERA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, R.id.chat_menu_end, Menu.NONE, R.string.chat_end)
        menu.add(Menu.NONE, R.id.chat_menu_close, Menu.NONE, R.string.chat_close)
        menu.add(Menu.NONE, R.id.chat_menu_chats, Menu.NONE, R.string.chat_picker_title)
        menu.add(Menu.NONE, R.id.chat_menu_call, Menu.NONE, R.string.chat_call)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.chat_menu_end -> showEndChatDialog()
            R.id.chat_menu_close -> showCloseChatDialog()
            R.id.chat_menu_chats -> showChats()
            R.id.chat_menu_call -> salesIQChat?.let { lifecycleScope.launch { viewModel.InitiateCallForVisitor(it, requireContext()) } }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatId = arguments?.getString("chid") ?: activity?.intent?.getStringExtra("chid")
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        chatViewHolder = ChatViewHolder(view)
        adapter = MessagesAdapter(this)
        chatViewHolder.chatRecyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        chatViewHolder.chatRecyclerView.adapter = adapter
        chatViewHolder.sendButton.setOnClickListener { sendTypedMessage() }
        chatViewHolder.attachButton.setOnClickListener { filePicker.launch("*/*") }
        chatViewHolder.cameraButton.setOnClickListener { takePhoto() }
        chatViewHolder.actionBarClose.setOnClickListener(ChatClickListener(0, chatViewHolder, this))
        chatViewHolder.actionText.setOnClickListener {
            (viewModel.replyMessage.value ?: viewModel.currentEditMessage.value)?.let { scrollToMessage(it.id, null) }
        }
        chatViewHolder.chatRecyclerView.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_UP) viewLifecycleOwner.lifecycleScope.launch(block = block<Unit>(ClearInputFocus(this, null)))
            false
        }
        globalLayoutListener = ChatLayoutListener(this)
        chatViewHolder.chatRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        isLayoutListenerAdded = true
        chatViewHolder.chatRecyclerView.addOnLayoutChangeListener(ScrollOnLayoutChange(this, kotlin.jvm.internal.Ref.IntRef()))
        chatViewHolder.chatRecyclerView.addOnScrollListener(earlierMessagesLoader)
        // A list the visitor scrolled stays where it is as messages come.
        chatViewHolder.chatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) = refreshScrollState()
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messagesStateFlow.collect {
                adapter.submit(it)
                if (shouldScrollToBottom || isLastItemCompletelyVisible) scrollToBottom()
                UnreadMessageReadContinuation(this@ChatFragment).run(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.earliestSynced.collect { adapter.setLoadMore(it) } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.draft.collect { if (it != null && chatViewHolder.msgEditText.length() == 0) fillEditText(chatViewHolder.msgEditText, it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading(true)
            loadChatState()
            // Opened by a chat start: the conversation starts on the server with the question first (a
            // triggered one as a direct link); an ended chat to reopen starts again, not as a new one.
            val reopen = salesIQChat != null && arguments?.getBoolean("should_reopen_chat") == true
            if ((salesIQChat == null || reopen) && arguments?.getBoolean("is_from_start_chat") == true) {
                val conversationId = salesIQChat?.convID ?: chatId!!
                viewModel.question = arguments?.getString("question")
                viewModel.chatId = chatId
                if (!reopen && connectivity.AppConfig.getPreferences().getBoolean("chat_component_" + ChatComponent.dorvenoForm.name, false)) submitPreChatForm(chatId!!)
                else viewModel.OpenChatConversation(conversationId, arguments?.getString("department_id"), if (arguments?.getString("trigger_action") != null) 5 else 0, !reopen, null, null)
                salesIQChat = LiveChatUtil.getChatFromConvID(conversationId)
                chatId = salesIQChat?.chid ?: chatId
            }
            // Opened on a chat waiting in the queue: its place, and the time waited.
            if (arguments?.getBoolean("focus_waiting_chat") == true && arguments?.getBoolean("show_queue_position") == true) queuePosition = arguments!!.getInt("queue_position")
            if (arguments?.getBoolean("StartWaitingTimer") == true) startWaitingTimer()
            viewModel.open(chatId)
            showLoading(false)
            connectRealtime()
            syncTranscript()
            withContext(Dispatchers.IO, block<Any?>(ChatCleanupCoroutine(this@ChatFragment, null)))
        }
    }

    /** Reads this screen's chat from the store, off the main thread, and keeps it as [salesIQChat]. */
    suspend fun loadChatState(): SalesIQChat? =
        suspendCoroutineUninterceptedOrReturn<Any?> { fetchChatState(this, it) } as SalesIQChat?

    /**
     * The pre-chat form changed under the chat (for the availability [status]): its first field not
     * yet asked in this conversation is asked as the bot's question, and noted as asked.
     */
    fun showFormQuestion(status: AvailabilityStatus) {
        // A chat the server refused is not stored: the question goes to this screen's chat id.
        val chat = salesIQChat ?: SalesIQChat(chatId ?: return, chatId, LiveChatUtil.getAnnonID(), 5)
        lifecycleScope.launch {
            val forms = viewModel.syncFormUseCase.formRepository
            forms.syncForm(true, null, status)
            val asked = PreferenceStore.getStringSet(PreferenceKey.OngoingConversationContextRequestedMessages) ?: emptySet()
            val field = forms.forms[status]?.mapNotNull { FormField.of(it as? String) }?.firstOrNull { it.key !in asked } ?: return@launch
            val question = Form.Message(UUID.randomUUID().toString(), getString(R.string.chat_form_question, field.key),
                Form.Message.Meta(Form.Message.Meta.InputCard(field)))
            @Suppress("UNCHECKED_CAST")
            viewModel.AddFormMessage(chat, question, true, ConversationContextSaver(this@ChatFragment, question) as () -> Unit)
        }
    }

    /** Starts the chat through the pre-chat form, the start's question as the visitor's answer; a refusal reaches the start's callbacks. */
    private suspend fun submitPreChatForm(conversationId: String) {
        val chat = SalesIQChat(conversationId, conversationId, LiveChatUtil.getAnnonID(), 5)
        chat.deptid = arguments?.getString("department_id")
        chat.question = viewModel.question
        chat.isTriggeredChat = arguments?.getString("trigger_action") != null
        val question = viewModel.question?.let { Message(UUID.randomUUID().toString(), conversationId, it, LiveChatUtil.getAnnonID(), null) }
        val form = ViewModelProvider(this)[PreChatFormViewModel::class.java]
        var submit: Job? = null
        // The question goes as the form's; once the chat started, the SDK's state (the launcher) follows, now and 6 s later.
        val commit: (Message?) -> Unit = { form.submit(requireContext(), chat, it, null, ChatMode.Chat, ChatActionCallback(4) {
            ConversationRegistry.removeSession(conversationId)
            lifecycleScope.launch { DelayedStateTask()() }
        }) { submit = it as Job } }
        if (askEmail(chat)) { if (question != null) viewModel.SendDorveNoQuestion(chat, question, commit) else commit(null) }
        do {
            val current = submit
            current?.join()
        } while (submit !== current)
        if (LiveChatUtil.getChatFromConvID(conversationId) == null) {
            viewModel.invokeStartChatCallbackFailure(conversationId, form.lastError?.second)
            ConversationRegistry.removeSession(conversationId)
        }
    }

    /**
     * Before the form's chat starts, asks the visitor's e-mail when the form asks for it and none is known yet:
     * false when the visitor cancels, and the chat not yet started is thrown away, its question back in the input.
     */
    private suspend fun askEmail(chat: SalesIQChat): Boolean {
        val forms = viewModel.syncFormUseCase.formRepository
        val status = viewModel.syncBrandStatusUseCase.statusOf(chat.deptid)
        forms.syncForm(false, chat.deptid, status)
        if (user.UserInfo.getEmail() != null || forms.forms[status]?.contains(FormField.Email.key) != true) return true
        salesIQChat = SalesIQChat(chat.chid, chat.convID, chat.visitorid, 0).apply { question = chat.question }
        val email = kotlinx.coroutines.suspendCancellableCoroutine<String?> { done ->
            var typed: String? = null
            val field = EditText(requireContext()).apply {
                setHint(R.string.chat_email_hint)
                inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            val container = android.widget.LinearLayout(requireContext()).apply { addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
            val dialog = AlertDialog.Builder(requireContext()).setMessage(R.string.chat_email_question).setView(container)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel) { asked, _ -> asked.cancel() }
                .setOnCancelListener(ChatDeleteCancelListener(0, this)).setOnDismissListener { done.resumeWith(Result.success(typed)) }.create()
            dialog.setOnShowListener(DialogShowListener(dialog, this, container, field))
            dialog.show()
            // OK keeps what was typed, then closes the dialog with its keyboard (the listener's EditText-and-dialog kind).
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { typed = field.text.toString(); ChatClickListener(-1, field, dialog).onClick(it) }
        } ?: return false
        salesIQChat = null
        connectivity.AppConfig.getPreferences().edit().putString("livechatemail", email).apply()
        return true
    }

    /** Opens the realtime connection for the visitor of this chat (to the server registration named), unless it is up. */
    private fun connectRealtime() {
        val chat = salesIQChat ?: return
        val url = connectivity.AppConfig.getPreferences().getString("wms_server_url", null) ?: JsonSerializer.formatUrl("visitor/v2/%1\$s/pex/connect", LiveChatUtil.getScreenName())
        PexManager.connect(url, mapOf("visitor_id" to (chat.visitorid ?: "")))
    }

    private var waitingTimer: Timer? = null
    private var waitingSince = 0L
    /** The chat's place in the queue when the screen was opened on it, 0 when not shown. */
    private var queuePosition = 0

    /** Counts the time the visitor waits in the queue for an agent, shown under the screen's title. */
    fun startWaitingTimer() {
        stopWaitingTimer()
        waitingSince = System.currentTimeMillis()
        waitingTimer = Timer("chat-waiting", true).apply { scheduleAtFixedRate(ReconnectTimerTask(0, this@ChatFragment), 0, 1000) }
    }

    private fun stopWaitingTimer() {
        waitingTimer?.cancel()
        waitingTimer = null
    }

    /** A second of waiting: the time waited so far, until an agent takes the chat (it leaves status 1, waiting). */
    fun onWaitingTick() {
        val bar = (activity as? AppCompatActivity)?.supportActionBar
        if (LiveChatUtil.getChat(chatId)?.status == 1) {
            val seconds = (System.currentTimeMillis() - waitingSince) / 1000
            val waited = getString(R.string.chat_waiting, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60))
            bar?.subtitle = if (queuePosition > 0) getString(R.string.chat_queue_position, queuePosition, waited) else waited
        } else {
            bar?.subtitle = null
            stopWaitingTimer()
        }
    }

    private fun showLoading(show: Boolean) {
        loadingOverlay.startAnimation(if (show) fadeIn else fadeOut)
        loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(chatEventHandler, IntentFilter("receivelivechat"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatEventHandler)
        stopWaitingTimer()
        super.onStop()
    }

    /** Keeps what the visitor typed: as the draft, and as the question of a chat not yet started. */
    override fun onPause() {
        super.onPause()
        val typed = chatViewHolder.msgEditText.text.toString()
        viewModel.saveDraft(typed)
        salesIQChat?.let { if (it.status == 5 || it.status == 6) it.question = typed }
        lifecycleScope.launch(Dispatchers.IO, block = block<Unit>(ConversationSyncTask(this, null)))
    }

    private fun syncTranscript() {
        val chat = salesIQChat ?: return
        viewModel.syncMessagesTranscript(chat.convID, chat.visitorid, chat.chid, chat.rchatid, null, null, null, chat.status == 7, false, SyncMode.LoadMore, null)
    }

    fun getMessageCount(): Int = adapter.itemCount

    /** Fetches the messages sent before the earliest synced one; one load at a time. */
    fun loadEarlierMessages() {
        val chat = salesIQChat ?: return
        val first = viewModel.earliestSynced.value?.serverTime ?: return
        if (isPending) return
        isPending = true
        @Suppress("UNCHECKED_CAST")
        viewModel.syncMessagesTranscript(chat.convID, chat.visitorid, chat.chid, chat.rchatid, first, null, null, chat.status == 7, false, SyncMode.LoadMore,
            LazyChatViewProvider(0, this) as () -> Unit)
    }

    fun scrollToBottom() {
        val list = chatViewHolder.chatRecyclerView
        if (adapter.itemCount > 0) list.scrollToPosition(adapter.itemCount - 1)
        // A single row taller than the list is shown to its end.
        if (adapter.itemCount == 1) list.post(ScrollBottomRunnable(list, list.computeVerticalScrollRange(), 0))
    }

    /** Notes whether the last row is fully on screen, to keep the list pinned to the bottom. */
    fun refreshScrollState() {
        val layoutManager = chatViewHolder.chatRecyclerView.layoutManager as LinearLayoutManager
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        isLastItemCompletelyVisible = last == RecyclerViewNoPosition || last == adapter.itemCount - 1
        shouldScrollToBottom = false
    }

    /** Scrolls the list until the message's row shows, e.g. the message a reply quotes. */
    fun scrollToMessage(messageId: String, callback: ScrollCallback?) {
        val index = adapter.messages.indexOfFirst { it.id == messageId }
        if (index < 0) return
        val position = adapter.positionOf(index)
        viewLifecycleOwner.lifecycleScope.launch(block = block<Unit>(ScrollToChatCoroutine(chatViewHolder.chatRecyclerView, position, false, callback, null, null)))
    }

    fun takePhoto() {
        viewLifecycleOwner.lifecycleScope.launch(block = block<Unit>(CameraCaptureTask(this, null)))
    }

    /** Sends the picked file into the chat, from a copy in the cache that stays readable while it uploads. */
    fun uploadFile(uri: Uri) {
        val resolver = requireContext().contentResolver
        val input = resolver.openInputStream(uri) ?: return
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        val type = resolver.getType(uri)
        viewLifecycleOwner.lifecycleScope.launch {
            val cached = kotlin.jvm.internal.Ref.ObjectRef<File>()
            withContext(Dispatchers.IO, block<Unit>(FileCacheWriter(cached, input, name ?: uri.lastPathSegment, kotlin.jvm.internal.Ref.LongRef().apply { element = System.currentTimeMillis() }, null)))
            val stream = kotlin.jvm.internal.Ref.ObjectRef<InputStream>()
            stream.element = FileInputStream(cached.element)
            launch(block = block<Unit>(UploadFileCoroutine(this@ChatFragment, name ?: uri.lastPathSegment, type, stream, Uri.fromFile(cached.element), null)))
        }
    }

    fun getFileSize(uri: Uri): Long = if (uri.scheme == "file") File(uri.path!!).length() else
        requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L

    fun fillEditText(editText: EditText, text: String?) {
        editText.setText(text)
        editText.setSelection(editText.length())
    }

    /** Enables the input while the chat can take messages. */
    fun updateChatState(isActive: Boolean) {
        chatViewHolder.msgEditText.isEnabled = isActive
        chatViewHolder.sendButton.isEnabled = isActive
    }

    /**
     * Reads the chat again from the store (by its conversation id once the server gave it a new chat
     * id), follows its state and syncs its messages.
     */
    fun reloadConversation(scrollToBottom: Boolean, payload: Any?) = viewLifecycleOwner.lifecycleScope.launch {
        val current = salesIQChat
        salesIQChat = if (current == null) withContext(Dispatchers.IO, block<SalesIQChat?>(ChatLoader(this@ChatFragment, null)))
            else withContext(Dispatchers.IO, block<SalesIQChat?>(FetchChatCoroutine(current, null))) ?: withContext(Dispatchers.IO, block<SalesIQChat?>(ChatByIdLoader(this@ChatFragment, null)))
        shouldScrollToBottom = scrollToBottom
        syncTranscript()
        val chat = salesIQChat ?: return@launch
        updateChatState(chat.status != 4)
        UnreadMessageReadContinuation(this@ChatFragment).run(this)
        // While the chat waits in the queue (status 1), a failed sync is a failed connection to an agent.
        val callbacks = ChatCallbacks(if (chat.status == 1) 0 else 1, this@ChatFragment)
        LiveChatUtil.submitTaskToExecutorServiceSafely(ConversationStatusTask(LiveChatUtil.getAVUID(), LiveChatUtil.getCVUID(), callbacks).apply { conversationId = chat.convID })
    }

    /** Sends what the visitor typed in the input box, or saves the edit of a message. */
    fun sendTypedMessage() {
        val text = chatViewHolder.msgEditText.text.toString().trim()
        val chat = salesIQChat ?: return
        if (text.isEmpty()) return
        val editing = viewModel.currentEditMessage.value
        val replyTo = viewModel.replyMessage.value?.id
        clearInputState()
        shouldScrollToBottom = true
        if (editing != null) viewModel.editMessage(chat, editing, text)
        else viewModel.sendMessage(chat, Message(UUID.randomUUID().toString(), chat.chid, text, LiveChatUtil.getAnnonID(), null, replyTo = replyTo))
    }

    /** Sends the visitor's answer to an input widget: [text] is shown, [value] is what was chosen. */
    fun sendWidgetMessage(text: String, type: Message.Type, value: String, extra: Any?) {
        val chat = salesIQChat ?: return
        viewModel.sendMessage(chat, Message(UUID.randomUUID().toString(), chat.chid, text, LiveChatUtil.getAnnonID(), null, type = type), value)
    }

    fun clearInputState() {
        chatViewHolder.msgEditText.setText("")
        closeMessageActionBar()
    }

    /** Sends a failed message again: the same message on retry, else as a new one. */
    fun resendMessage(chat: SalesIQChat?, message: Message, shouldRetry: Boolean) {
        if (chat == null) return
        shouldScrollToBottom = true
        viewModel.sendMessage(chat, if (shouldRetry) message else message.copy(id = UUID.randomUUID().toString()))
    }

    /** A long press on a message (a tap on a question or answer row): resend it if it failed, else pick copy, reply or edit. */
    override fun onMessageSelected(message: Message) {
        val context = context ?: return
        if (Message.Status.isFailed(message.status)) {
            AlertDialog.Builder(context).setMessage(R.string.chat_resend_question)
                .setPositiveButton(R.string.chat_resend, ResendMessageClickListener(this, salesIQChat, message, true))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(ChatCancelListener(this, message.content, 0)).show()
            return
        }
        pendingAction = 0
        // Only the visitor's own messages can be edited.
        val actions = resources.getStringArray(R.array.chat_message_actions).let { if (message.sender == LiveChatUtil.getAnnonID()) it else it.sliceArray(0..1) }
        AlertDialog.Builder(context).setSingleChoiceItems(actions, 0) { _, which -> pendingAction = which }
            .setPositiveButton(android.R.string.ok, MessageActionClickListener(this, message, 0))
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Runs the action chosen for the message: copy its text, or open the reply or edit bar. */
    fun performMessageAction(message: Message) {
        when (MESSAGE_ACTIONS[pendingAction]) {
            "copy" -> (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("message", message.content))
            "edit" -> {
                viewModel.originalMessageContent.value = chatViewHolder.msgEditText.text.toString()
                viewModel.currentEditMessage.value = message
                fillEditText(chatViewHolder.msgEditText, message.content)
                openMessageActionBar(message)
            }
            else -> {
                viewModel.replyMessage.value = message
                openMessageActionBar(message)
            }
        }
    }

    /** Opens the bar above the input that shows the message replied to or edited. */
    private fun openMessageActionBar(message: Message) {
        val bar = chatViewHolder.actionBar
        bar.visibility = View.VISIBLE
        bar.measure(View.MeasureSpec.makeMeasureSpec(chatViewHolder.inputBar.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
        val animator = ValueAnimator.ofInt(0, bar.measuredHeight).setDuration(150)
        animator.addUpdateListener(ChatHeightAnimatorListener(bar as ConstraintLayout, 0, this, bar.measuredHeight, chatViewHolder))
        animator.addListener(ExpandAnimationListener(bar as ConstraintLayout, 0, this, message, chatViewHolder))
        animator.start()
    }

    /** Closes the reply/edit bar; an edit puts back the text typed before it. */
    fun closeMessageActionBar() {
        if (viewModel.currentEditMessage.value != null) fillEditText(chatViewHolder.msgEditText, viewModel.originalMessageContent.value?.toString())
        viewModel.resetMessageActionState()
        chatViewHolder.actionBar.visibility = View.GONE
        setPanelOffset(0f)
    }

    /** The bar below the list changed height: a list shown to its end stays there. */
    fun onContainerResized() {
        chatViewHolder.chatRecyclerView.post(MultiTaskRunnable(this, isLastItemCompletelyVisible))
    }

    /**
     * Places the message list within its room (the vertical bias the bar's animation reads): 0 at the
     * top, with no panel under it; more while a panel opens.
     */
    fun setPanelOffset(offset: Float) {
        val params = chatViewHolder.chatContainer.layoutParams as ConstraintLayout.LayoutParams
        params.verticalBias = offset
        chatViewHolder.chatContainer.layoutParams = params
    }

    /** Hides the panel over the input: the reply/edit bar. */
    fun onSomethingHidden() {
        chatViewHolder.actionBar.visibility = View.GONE
    }

    fun onEndChatConfirmed() {
        updateChatState(false)
    }

    /** Shows the visitor's other open chats, newest first, to switch to one of them. */
    fun showChats() {
        val chats = ArrayList(LiveChatUtil.getAllOpenChatIds().filter { it != chatId }.mapNotNull { LiveChatUtil.getChat(it) }.reversed())
        lifecycleScope.launch(block = block<Unit>(ShowChatsDialogCoroutine(this, chats, null)))
    }

    /** Asks before ending the chat; ending closes it on the chat server. */
    fun showEndChatDialog() {
        val chat = salesIQChat ?: return
        AlertDialog.Builder(requireContext()).setMessage(R.string.chat_end_question)
            .setPositiveButton(R.string.chat_end, ConfirmClickListener(this, chat)).setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Asks before closing the chat for the visitor: it is kept as closed (status 7), its question dropped. */
    fun showCloseChatDialog() {
        val chat = salesIQChat ?: return
        AlertDialog.Builder(requireContext()).setMessage(R.string.chat_close_question)
            .setPositiveButton(R.string.chat_close, ConfirmClickListener(chat, this)).setNegativeButton(android.R.string.cancel, null).show()
    }

    /** A tap on a card message: the same choices as a long press on a text. */
    fun onMessageClick(message: Message) = onMessageSelected(message)

    /** A tap on a card message's image: shows it in the image viewer, saved and shared under its file name. */
    fun onMessageAction(message: Message?) {
        val image = message?.meta?.displayCard?.image ?: return
        com.zoho.livechat.android.ViewBotCardImageActivity.open(requireContext(), image, Uri.parse(image).lastPathSegment ?: message.id)
    }

    /** Opens a downloaded attachment in an app that views its type. */
    fun openFile(file: java.io.File) {
        val context = context ?: return
        val uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".siqfileprovider", file)
        val type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            LiveChatUtil.log(e)
        }
    }

    companion object {
        private const val RecyclerViewNoPosition = -1
        private val MESSAGE_ACTIONS = arrayOf("copy", "reply", "edit")

        /** A suspend block written as a Java class (SuspendLambda + Function2), as a Kotlin block. */
        @Suppress("UNCHECKED_CAST")
        fun <T> block(lambda: Any): suspend CoroutineScope.() -> T = lambda as suspend CoroutineScope.() -> T

        /** Ends the chat: stored as ended, and closed on the chat server. */
        @JvmStatic
        fun endChat(chat: SalesIQChat?) {
            if (chat == null) return
            chat.status = 4
            ConversationManager.syncConversation(chat)
            ApiTask(1).apply { text = chat.convID }.start()
        }

        /**
         * The steps of [loadChatState], written out: the store is read on the IO dispatcher, then the
         * chat is kept. [StateContinuation] holds the step and the result while the read runs.
         */
        @JvmStatic
        fun fetchChatState(fragment: ChatFragment, continuation: Continuation<Any?>): Any? {
            val state = if (continuation is StateContinuation && continuation.label and Int.MIN_VALUE != 0) {
                continuation.apply { label -= Int.MIN_VALUE }
            } else StateContinuation(fragment, continuation)
            if (state.label == 0) {
                state.fragment = fragment
                state.label = 1
                val load = block<SalesIQChat?>(ChatLoader(fragment, null))
                val loaded = suspend { runCatching { withContext(Dispatchers.IO, load) } }.startCoroutineUninterceptedOrReturn(state)
                if (loaded === COROUTINE_SUSPENDED) return loaded
                state.rawResult = loaded
            }
            @Suppress("UNCHECKED_CAST")
            val chat = (state.rawResult as Result<SalesIQChat?>).getOrThrow()
            state.value = chat
            state.fragment.salesIQChat = chat
            state.fragment.updateChatState(chat?.status != 4)
            return chat
        }

        /** A chat task failed: the server's word that the chat ended ends it here; any other failure is logged. */
        @JvmStatic
        fun handleCallbackError(fragment: ChatFragment, message: String?, code: Int) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                val chat = fragment.salesIQChat
                if (code == ErrorCode.CONVERSATION_ALREADY_ENDED.code && chat != null) {
                    chat.status = 4
                    ConversationManager.syncConversation(chat)
                    fragment.updateChatState(false)
                } else {
                    LiveChatUtil.log("Chat task failed: $code $message")
                }
            }
        }

        /** Shows the message in the reply/edit bar. */
        @JvmStatic
        fun applyMessageToHolder(message: Message, holder: ChatViewHolder) {
            holder.actionText.text = message.content
        }
    }
}
