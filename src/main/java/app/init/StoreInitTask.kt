/*
 * Dispatches the app key to the shared StoreManager, creating it under StoreManager.lock on first
 * use; the !! throws when no application manager is registered.
 */
package app.init

import actions.AppKeyAction
import com.zoho.livechat.android.provider.MobilistenInitProvider
import storage.StoreManager

class StoreInitTask(
    private val appKey: String
) {
    suspend fun execute() {
        val application = MobilistenInitProvider.applicationManager?.application!!

        val store = synchronized(StoreManager.lock) {
            StoreManager.instance ?: StoreManager(application).also { StoreManager.instance = it }
        }
        store.dispatch(AppKeyAction(appKey))
    }
}
