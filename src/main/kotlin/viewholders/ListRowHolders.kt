package viewholders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.ui.ChatClickListener
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import androidx.recyclerview.widget.RecyclerView
import app.chat.cards.BaseMessageHolder
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import resourcelist.ResourceEntry
import resourcelist.ResourceGroup

/** A message that asks for feedback on the chat, in the activity that shows it: a tap asks for it. */
class FeedbackViewHolder(view: View, private val hostActivity: Activity) : BaseMessageHolder(view) {
    fun getHostActivity(): Activity = hostActivity

    override fun bindMessage(chat: SalesIQChat?, message: Message) {
        super.bindMessage(chat, message)
        contentView.text = message.content
        itemView.setOnClickListener(ChatClickListener(7, this, chat))
    }
}

/** A shared location: the place the message names, at the coordinates of its card value; a tap shows it on a map. */
class LocationMessageViewHolder(view: View) : BaseMessageHolder(view) {
    fun getCardValue(): Message.Meta.CardData.Value = message.meta!!.cardData!!.value!!

    override fun bindMessage(chat: SalesIQChat?, message: Message) {
        super.bindMessage(chat, message)
        contentView.text = message.content
        itemView.setOnClickListener(ChatClickListener(8, this, itemView))
    }
}

/** A message with a link's preview: its text and the link; a tap opens the link while a click callback is set. */
class LinkPreviewViewHolder(view: View) : BaseMessageHolder(view) {
    @JvmField var clickCallback: Any? = null

    override fun bindMessage(chat: SalesIQChat?, message: Message) {
        super.bindMessage(chat, message)
        contentView.text = message.content
        itemView.findViewById<TextView>(R.id.link_preview_url).text = message.meta?.displayCard?.linkInfo?.url
        itemView.setOnClickListener(ChatClickListener(17, this, message))
        // The link itself opens by its address.
        message.meta?.displayCard?.linkInfo?.url?.let { itemView.findViewById<View>(R.id.link_preview_url).setOnClickListener(ChatClickListener(14, this, it)) }
    }
}

/** Rows of a knowledge-base list: a tap goes to the list's item listener. */
class ResourceGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var itemClickListener: ((ResourceGroup) -> Unit)? = null
}

class ResourceEntryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var itemClickListener: ((ResourceEntry) -> Unit)? = null
}

class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var itemClickListener: ((SalesIQResource.Data) -> Unit)? = null
}

/**
 * The rows of one kind of a knowledge-base list, each showing its title: groups (click type 19),
 * entries (20) or resources (21); a tap goes through ChatClickListener to the holder's [onClick].
 */
class ResourceRows(private val kind: Int, private val items: List<Any>, private val onClick: java.util.function.Consumer<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return when (kind) {
            19 -> ResourceGroupViewHolder(view).apply { itemClickListener = onClick::accept }
            20 -> ResourceEntryViewHolder(view).apply { itemClickListener = onClick::accept }
            else -> ResourceViewHolder(view).apply { itemClickListener = onClick::accept }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = when (item) {
            is ResourceGroup -> item.name
            is ResourceEntry -> item.title
            else -> (item as SalesIQResource.Data).title
        }
        holder.itemView.setOnClickListener(ChatClickListener(kind, holder, item))
    }
}
