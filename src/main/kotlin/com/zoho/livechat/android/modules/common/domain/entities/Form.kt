package com.zoho.livechat.android.modules.common.domain.entities

/** The pre-chat form. */
class Form {
    /** One question of the form, as the bot asks it in the chat. */
    data class Message(val id: String, val text: String)
}
