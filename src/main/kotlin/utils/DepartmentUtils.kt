package utils

import com.zoho.livechat.android.modules.core.domain.entities.Channel

object DepartmentUtils {
    /** The department of a chat's department id, or null for a chat without one. */
    fun resolve(id: String?): Channel.Department? = id?.let { Channel.Department(it, null) }
}
