package com.zoho.livechat.android.modules.common.domain.entities

/** The pre-chat form. */
class Form {
    /** One question of the form, as the bot asks it in the chat; its input card names the field asked for. */
    data class Message @JvmOverloads constructor(val id: String, val text: String, val meta: Meta? = null) {
        data class Meta(val inputCard: InputCard? = null) {
            data class InputCard(val type: Field? = null) {
                /** The form's fields, by the key the chat server names them with. */
                enum class Field(val key: String) {
                    Name("name"), Email("email"), Phone("phone"), Department("department");

                    companion object {
                        @JvmStatic
                        fun of(key: String?): Field? = entries.firstOrNull { it.key == key }
                    }
                }
            }
        }
    }
}
