package text

import com.zoho.livechat.android.R
import config.ChatConfig
import appcontext.ContextProvider

/** The texts shown for chat states. */
object TextResolver {
    /** The message for a chat that ended at once: the configured offline message, else the default. */
    fun resolve(settings: ChatConfig.Settings): String? =
        settings.offlineMessage ?: ContextProvider.getAppContext()?.getString(R.string.chat_offline_message)
}
