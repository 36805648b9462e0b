package app.chat.ui

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livechat.ui.MultiViewAdapter as ArticleLinkBinder
import callbacks.MessageActionCallback
import viewholder.ChatViewHolder
import clicks.ActionClickListener
import app.chat.theme.ThemeColorResolver as ColorResolver
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.ui.customviews.FlowLayout
import com.zoho.livechat.android.utils.LiveChatUtil
import config.AppConfig
import dialogs.DialogFactory
import inputs.FilterTextWatcher
import inputs.InputAdapter
import inputs.InputViewHolder
import resourcelist.ResourceEntry
import resourcelist.ResourceGroup
import sync.SyncMode
import app.chat.util.ColorUtil as ThemeUtils
import app.chat.cards.ArticleCardHolder as ArticleMessageViewHolder
import app.chat.cards.BaseMessageHolder as BaseMessageViewHolder
import app.chat.cards.ResponseViewHolder as ChoiceMessageViewHolder
import app.chat.cards.ReplyHolder as DropdownMessageViewHolder
import viewholders.FeedbackViewHolder
import app.chat.cards.FileMessageHolder as FileMessageViewHolder
import app.chat.cards.BaseMessageHolder as LinkMessageViewHolder
import viewholders.LinkPreviewViewHolder
import app.chat.cards.LoadingCardHolder as LoadMoreViewHolder
import viewholders.LocationMessageViewHolder
import app.chat.cards.MediaViewHolder as MediaMessageViewHolder
import app.chat.cards.BaseMessageHolder as MessageBubbleViewHolder
import app.chat.cards.ReplyHolder as MultiSelectViewHolder
import app.chat.cards.OptionViewHolder as OptionMessageViewHolder
import app.chat.cards.ChoiceContext as OptionsAdapter
import app.chat.cards.DropdownSubmitClickListener as OptionsDialogClickListener
import viewholders.ResourceEntryViewHolder
import viewholders.ResourceGroupViewHolder
import viewholders.ResourceViewHolder
import app.chat.cards.RepliesBinder as SelectionChangeListener
import app.chat.cards.ButtonInputHolder as SuggestionMessageViewHolder
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/** Click handler shared by several chat views; [clickType] selects the action. */
class ChatClickListener(val clickType: Int, val target: Any?, val payload: Any?) :
    View.OnClickListener {
    /**
     * clickType decides how target and payload are cast. A pairing that doesn't match throws
     * ClassCastException.
     */
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val chatBinding = target as ChatViewHolder
                val c = payload as ChatFragment
                chatBinding.chatContainer.setElevation(0.0f)
                c.onSomethingHidden()
                c.setPanelOffset(0f)
                chatBinding.inputBar.setVisibility(View.VISIBLE)
                // During an edit, the original text is put back and the cursor is moved to its
                // end. This happens before resetMessageActionState runs.
                if (c.viewModel.currentEditMessage.value != null) {
                    val holder = c.chatViewHolder
                    val messageToEdit = c.viewModel.originalMessageContent.value.toString()
                    val editText = holder.msgEditText
                    editText.setText(messageToEdit)
                    editText.setSelection(editText.length())
                }
                c.viewModel.resetMessageActionState()
            }
            1 -> {
                (target as WindowManager?)?.removeViewImmediate(payload as View)
            }
            2 -> {
                val adapter = target as InputAdapter
                val holder = payload as InputViewHolder
                // If neither input has focus, the first tap only focuses the first input. The row
                // click is forwarded only once one of the inputs has focus.
                if (!holder.firstInput.hasFocus() && !holder.secondInput.hasFocus()) {
                    holder.firstInput.requestFocus()
                } else {
                    adapter.onInputRowClicked(holder)
                }
            }
            3 -> {
                val holder = target as LoadMoreViewHolder
                val position = holder.bindingAdapterPosition
                // Nothing happens when position is -1.
                if (position != -1) {
                    val context = holder.rootView.context
                    val colorStateList = ColorStateList.valueOf(ColorResolver.resolveColor(context, com.zoho.livechat.android.R.attr.colorAccent, -1.0f))
                    holder.progressBar.setIndeterminateTintList(colorStateList)
                    // INVISIBLE keeps the retry button's space in the layout while the progress
                    // bar shows.
                    holder.retryButton.setVisibility(View.INVISIBLE)
                    val message = holder.message
                    if (message != null) {
                        val chatFragment = payload as ChatFragment?
                        if (chatFragment != null) {
                            val status = chatFragment.currentChat?.status
                            val canSyncWithoutVisitor = status == 7
                            // Status 7 allows syncing without a visitor id, and the same flag is
                            // passed as the eighth argument. Both conditions need a non-null
                            // currentChat, so currentChat!! holds inside.
                            if (chatFragment.currentChat?.getVisitorid() != null || canSyncWithoutVisitor) {
                                // This loads earlier messages in LoadMore mode, starting from this
                                // message's server time.
                                chatFragment.viewModel.syncMessagesTranscript(
                                    chatFragment.currentChat?.getConvID(),
                                    chatFragment.currentChat?.getVisitorid(),
                                    chatFragment.currentChat!!.getChid(),
                                    chatFragment.currentChat?.getRchatid(),
                                    message.serverTime,
                                    null,
                                    null,
                                    chatFragment.currentChat?.status == 7,
                                    false,
                                    SyncMode.LoadMore,
                                    null
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                val holder = target as FileMessageViewHolder
                val chatFragment = payload as ChatFragment
                // This matches case 6 except for the chat passed and callback id 3.
                holder.handleMessageAction(
                    holder.currentChat,
                    holder.message,
                    holder.actionTarget,
                    chatFragment,
                    MessageActionCallback(3, holder)
                )
            }
            5 -> {
                val chatRecord = (target as FileMessageViewHolder).chatRecord
                // The click is ignored when the holder has no chatRecord.
                if (chatRecord != null) {
                    chatRecord.openFile(payload as File)
                }
            }
            6 -> {
                val holder = target as MediaMessageViewHolder
                val chatFragment = payload as ChatFragment
                holder.handleMessageAction(
                    holder.chat,
                    holder.message,
                    holder.actionTarget,
                    chatFragment,
                    MessageActionCallback(4, holder)
                )
            }
            7 -> {
                val holder = target as FeedbackViewHolder
                LiveChatUtil.showFeedbackDialog(holder.getHostActivity(), payload as SalesIQChat)
            }
            8 -> {
                val holder = target as LocationMessageViewHolder
                val card = payload as ConstraintLayout
                val cardValue = holder.getCardValue()
                val sb = StringBuilder()
                sb.append("https://maps.google.com/maps?q=")
                try {
                    val loc = holder.message.content
                    sb.append(URLEncoder.encode(loc, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    LiveChatUtil.log(e)
                }
                sb.append("@").append(cardValue.latitude).append(",").append(cardValue.longitude)
                val uri = Uri.parse(sb.toString())
                val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                // The intent starts only if some activity resolves it, which avoids
                // ActivityNotFoundException.
                if (mapIntent.resolveActivity(card.context.packageManager) != null) {
                    card.context.startActivity(mapIntent)
                }
            }
            9 -> {
                val holder = target as ArticleMessageViewHolder
                holder.listener.onMessageSelected(payload as Message)
            }
            10 -> {
                val binder = target as ArticleLinkBinder
                val holder = binder.source as ArticleMessageViewHolder
                val intent = Intent(holder.itemView.context, ArticlesActivity::class.java)
                // The article is identified only by the payload string under "article_id".
                intent.putExtra("article_id", payload as String)
                holder.itemView.context.startActivity(intent)
            }
            11 -> {
                val holder = target as SuggestionMessageViewHolder
                holder.secondaryListener.onMessageSelected(payload as Message)
            }
            12 -> {
                val holder = target as MultiSelectViewHolder
                val selectedValues = holder.selectedItems
                // The selection starts empty each time the picker opens. Only the payload value
                // may be preselected below.
                selectedValues.clear()

                val dialogBuilder = DialogFactory.createBuilder(v.context)
                // The layout is inflated with a null parent, so its root layout params are not
                // applied. The window size is set after show().
                val dialogView = (v.context as AppCompatActivity).layoutInflater.inflate(com.zoho.livechat.android.R.layout.livechat_choice_picker, null)
                dialogBuilder.setView(dialogView)
                val progressBar = dialogView.findViewById<View>(2131231510)
                val flowLayout = dialogView.findViewById<FlowLayout>(2131231532)
                val titleView = dialogView.findViewById<TextView>(2131231512)
                val pickerTitle = holder.dialogTitle
                // A null or empty dialogTitle leaves the title from the layout.
                if (pickerTitle != null && pickerTitle.length > 0) {
                    titleView.text = holder.dialogTitle
                }
                titleView.typeface = AppConfig.getInstance().mediumTypeface
                val puttyColor = android.R.attr.textColorTertiary
                titleView.setTextColor(ThemeUtils.getAttrColor(titleView.context, puttyColor))
                val cancelButton = dialogView.findViewById<TextView>(2131231504)
                cancelButton.typeface = AppConfig.getInstance().mediumTypeface
                cancelButton.setTextColor(ThemeUtils.getAttrColor(cancelButton.context, puttyColor))
                val horizontalPad = BaseMessageViewHolder.getHorizontalPadding()
                val verticalPad = BaseMessageViewHolder.getVerticalPadding()
                cancelButton.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad)
                titleView.setPadding(
                    BaseMessageViewHolder.getHorizontalPadding(),
                    BaseMessageViewHolder.getVerticalPadding(),
                    BaseMessageViewHolder.getHorizontalPadding(),
                    BaseMessageViewHolder.getVerticalPadding()
                )
                LiveChatUtil.applySelectableItemBackground(cancelButton)
                LiveChatUtil.applySelectableItemBackground(titleView)
                val searchInput = dialogView.findViewById<EditText>(2131231508)
                searchInput.typeface = AppConfig.getInstance().regularTypeface
                val searchContainer = dialogView.findViewById<RelativeLayout>(2131231513)
                searchContainer.background.setColorFilter(ThemeUtils.getAttrColor(searchContainer.context, com.zoho.livechat.android.R.attr.livechat_search_background), PorterDuff.Mode.SRC_ATOP)
                val noResultsView = dialogView.findViewById<TextView>(2131231531)
                noResultsView.visibility = View.GONE
                val recyclerView = dialogView.findViewById<RecyclerView>(2131231506)
                val alertDialog = dialogBuilder.create()
                if (alertDialog.window != null) {
                    alertDialog.window!!.setBackgroundDrawableResource(com.zoho.livechat.android.R.drawable.livechat_card_list_bg)
                }
                val currentMessageValues = holder.options
                val currentValue = payload as Message.RespondedMessage.Value?
                if (currentValue != null && !currentValue.getLabel().isNullOrEmpty() && !selectedValues.contains(currentValue)) {
                    selectedValues.add(currentValue)
                }
                val flowListener = SelectionChangeListener(holder, flowLayout, progressBar, titleView)
                holder.updater = OptionsAdapter(holder, currentMessageValues, flowListener)
                recyclerView.adapter = holder.updater
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(v.context)
                searchInput.addTextChangedListener(FilterTextWatcher(1, holder, noResultsView))
                titleView.setOnClickListener(OptionsDialogClickListener(holder, alertDialog))
                cancelButton.setOnClickListener(ActionClickListener(5, holder, alertDialog))
                // The window is sized after show(): screen width and height, each minus
                // dpToPx(50).
                alertDialog.show()
                if (alertDialog.window != null) {
                    alertDialog.window!!.setLayout(
                        AppConfig.getScreenWidth() - AppConfig.dpToPx(50.0f),
                        AppConfig.getScreenHeight() - AppConfig.dpToPx(50.0f)
                    )
                }
            }
            13 -> {
                (target as OptionMessageViewHolder).listener.onMessageSelected(payload as Message)
            }
            14 -> {
                LiveChatUtil.handleUri(((target as LinkMessageViewHolder).itemView).context, payload as String)
            }
            15 -> {
                (target as ChoiceMessageViewHolder).listener.onMessageSelected(payload as Message)
            }
            16 -> {
                val holder = target as DropdownMessageViewHolder
                val questionValue = payload as String
                // The chosen string is sent as both the message text and the value.
                holder.chatFragment.sendWidgetMessage(questionValue, Message.Type.WidgetInputDropdown, questionValue, null)
            }
            17 -> {
                val holder = target as LinkPreviewViewHolder
                // clickCallback only gates the action and is never invoked. The URL opens only
                // when meta, displayCard, linkInfo and url are all non-null.
                if (holder.clickCallback != null) {
                    val messageInfo = payload as Message
                    val meta = messageInfo.meta
                    if (meta != null) {
                        val displayCard = meta.displayCard
                        if (displayCard != null) {
                            val linkInfo = displayCard.linkInfo
                            if (linkInfo != null && linkInfo.url != null) {
                                LiveChatUtil.openUrl(LiveChatUtil.getString(messageInfo.meta.displayCard.linkInfo.url))
                            }
                        }
                    }
                }
            }
            18 -> {
                val holder = target as MessageBubbleViewHolder
                val c = payload as ChatFragment
                c.onMessageSelected(holder.message)
            }
            19 -> {
                val holder = target as ResourceGroupViewHolder
                val item = payload as ResourceGroup
                val listener = holder.itemClickListener
                // The click is ignored when no item listener is set. Cases 20 and 21 do the same.
                if (listener != null) {
                    listener.invoke(item)
                }
            }
            20 -> {
                val holder = target as ResourceEntryViewHolder
                val item = payload as ResourceEntry
                val listener = holder.itemClickListener
                if (listener != null) {
                    listener.invoke(item)
                }
            }
            21 -> {
                val holder = target as ResourceViewHolder
                val data = payload as SalesIQResource.Data
                val listener = holder.itemClickListener
                if (listener != null) {
                    listener.invoke(data)
                }
            }
            else -> {
                // Any other clickType expects an EditText target and a Dialog payload.
                val dialog = payload as Dialog
                val editText = target as EditText
                LiveChatUtil.closeDialog(editText, dialog, v)
            }
        }
    }
}
