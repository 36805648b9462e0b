package com.zoho.livechat.android.modules.messages.domain.entities

/** One message of a conversation, as the chat screen lists it and the message store keeps it. */
data class Message @JvmOverloads constructor(
    val id: String,
    val chatId: String?,
    val content: String?,
    val sender: String?,
    val serverTime: Long?,
    val uniqueID: String? = null,
    val isBot: Boolean = false,
    val isRead: Boolean? = null,
    val status: Status = Status.Sent,
    val type: Type = Type.Text,
    val meta: Meta? = null,
    val attachment: Attachment? = null,
    val extras: Extras? = null,
    val comment: String? = null,
    val replyTo: String? = null,
    val senderName: String? = null,
    /** Marks the store keeps: shown as being typed, as edited, or as deleted. */
    val isTyping: Boolean = false,
    val isEdited: Boolean = false,
    val isDeleted: Boolean = false,
) {
    /** Whether this is the conversation's latest message: only then are its input widgets shown. */
    var isLastMessage: Boolean = false

    val hasComment: Boolean get() = comment != null

    /** The time of the message on this device's clock, as hours and minutes. */
    val formattedClientTime: String?
        get() = serverTime?.let { java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(it)) }

    /** Delivery status of a message. */
    enum class Status {
        Sending, Uploading, Sent, Failed;

        companion object {
            @JvmStatic
            fun isFailed(status: Status?): Boolean = status == Failed
        }
    }

    /**
     * Kind of a message: plain text, the reply to an input widget, or a card the chat list shows;
     * ChatReopen is the notice that offers to reopen the chat, Feedback the one that asks for
     * feedback on it, Location a place shared in it.
     */
    enum class Type {
        Text, Question, WidgetInputDropdown, WidgetStarRating, WidgetSlider, WidgetRangeSlider, WidgetInputTelephone,
        DisplayCard, Carousel, ArticleCard, ActionCard, ButtonInput, Card, InputSkipped, ImageCard, File, Audio, ChatReopen, Feedback, Location
    }

    data class Meta @JvmOverloads constructor(
        val typingDelay: Int? = null,
        val displayCard: DisplayCard? = null,
        val inputCard: InputCard? = null,
        val hideInput: Boolean? = null,
        val cardData: CardData? = null,
    ) {
        /** A card's content: its image, elements, title, actions, description and articles. */
        data class DisplayCard(
            val linkInfo: LinkInfo? = null,
            val image: String? = null,
            val elements: List<Element>? = null,
            val title: String? = null,
            val subTitle: String? = null,
            val actions: MutableList<Action>? = null,
            val description: String? = null,
            val articles: List<Any>? = null,
            @get:JvmName("isHideLabel") val hideLabel: Boolean? = null,
        ) {
            data class Element(
                val id: String? = null,
                val image: String? = null,
                val title: String? = null,
                val subTitle: String? = null,
                val actions: ArrayList<Action>? = null,
            )

            /** A card button: a "url" action opens link, a "client_action" runs the host app's action. */
            data class Action(
                val label: String? = null,
                val name: String? = null,
                val type: String? = null,
                val clientActionName: String? = null,
                val link: String? = null,
            )
        }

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

        data class CardData(val value: Value? = null) {
            /** A card's image, or the place of a shared location. */
            data class Value(val image: String? = null, val latitude: Double? = null, val longitude: Double? = null)
        }
    }

    data class Attachment(val fileName: String? = null, val size: Long = 0, val url: String? = null)

    data class Extras(val mediaDurationText: String? = null, val localFilePath: String? = null, val localFileSize: Long = 0)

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
