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
    /** Whether this is the conversation's latest message: only then are its input widgets shown. */
    var isLastMessage: Boolean = false

    /** Delivery status of a message. */
    enum class d_2 {
        Sending, Uploading, Sent, Failed;

        companion object {
            @JvmStatic
            fun isFailed(status: d_2?): Boolean = status == Failed
        }
    }

    /** Kind of a message: plain text or the reply to an input widget. */
    enum class e_2 { Text, Question, WidgetInputDropdown, WidgetStarRating, WidgetSlider, WidgetRangeSlider, WidgetInputTelephone }

    data class Meta(val typingDelay: Int? = null, val displayCard: DisplayCard? = null, val inputCard: InputCard? = null) {
        /**
         * What an input widget offers: the number of rating stars, the slider's values and default,
         * the choices and how many of them may be picked.
         */
        data class InputCard(
            val level: Int = 0,
            val values: List<String>? = null,
            val defaultValue: String? = null,
            val label: String? = null,
            val options: List<RespondedMessage.Value>? = null,
            val multiple: Boolean = false,
            val maxSelections: Int = 0,
            val minSelections: Int = 0,
        )
    }

    data class DisplayCard(val linkInfo: LinkInfo? = null, val image: String? = null)

    data class LinkInfo(val url: String? = null)

    class RespondedMessage {
        data class Value(private val label: String?, private val value: String? = null) {
            fun getLabel(): String? = label
            fun getValue(): String? = value

            companion object {
                @JvmStatic
                fun getLabels(values: List<*>): List<String?> = values.map { (it as Value).label }
            }
        }
    }
}
