package com.zoho.livechat.android.modules.messages.domain.entities

/** One message of a conversation, as the chat screen lists it and the message store keeps it. */
data class Message(
    val id: String,
    val chatId: String?,
    val content: String?,
    val sender: String?,
    val serverTime: Long?,
    val uniqueID: String? = null,
    val isBot: Boolean = false,
    val isRead: Boolean? = null,
    val status: d_2 = d_2.Sent,
    val type: e_2 = e_2.Text,
    val meta: Meta? = null,
) {
    /** Delivery status of a message. */
    enum class d_2 {
        Sending, Uploading, Sent, Failed;

        companion object {
            @JvmStatic
            fun isFailed(status: d_2?): Boolean = status == Failed
        }
    }

    /** Kind of a message: plain text, a file, or the reply to an input widget. */
    enum class e_2 { Text, File, Question, WidgetInputDropdown }

    data class Meta(val typingDelay: Int? = null, val displayCard: DisplayCard? = null)

    data class DisplayCard(val linkInfo: LinkInfo? = null)

    data class LinkInfo(val url: String? = null)

    class RespondedMessage {
        data class Value(private val label: String?) {
            fun getLabel(): String? = label
        }
    }
}
