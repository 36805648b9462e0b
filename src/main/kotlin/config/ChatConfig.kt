package config

import connectivity.AppConfig

/** The chat settings the server sent, as stored. */
object ChatConfig {
    class Settings(val offlineMessage: String?)

    fun current(): Settings = Settings(AppConfig.getPreferences().getString("offline_message", null))
}
