package viewholders

import android.app.Activity
import android.location.Location
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.cards.BaseMessageHolder
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import resourcelist.ResourceEntry
import resourcelist.ResourceGroup

/** A row that asks for feedback on the chat, in the activity that shows it. */
class FeedbackViewHolder(view: View, private val hostActivity: Activity) : RecyclerView.ViewHolder(view) {
    fun getHostActivity(): Activity = hostActivity
}

/** A shared location: the place the message names, at its coordinates. */
class LocationMessageViewHolder(view: View, private val cardValue: Location) : BaseMessageHolder(view) {
    fun getCardValue(): Location = cardValue
}

/** A link's preview; a tap opens the link while a click callback is set. */
class LinkPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var clickCallback: Any? = null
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
