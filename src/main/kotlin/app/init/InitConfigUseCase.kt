package app.init

import android.app.Application
import com.zoho.livechat.android.provider.MobilistenInitProvider
import config.InitConfig

/** Puts the settings passed with init into effect for the installed application manager. */
class InitConfigUseCase(
    private val application: Application,
    private val newConfig: InitConfig?
) {
    suspend fun execute() {
        if (newConfig != null) {
            MobilistenInitProvider.applicationManager?.initConfig = newConfig
        }
    }
}
