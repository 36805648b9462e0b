/*
 * Serialises the ProviderInfo to JSON and dispatches it to the shared StoreManager, created lazily
 * under StoreManager.lock so concurrent tasks get one instance; the !! throws if no application
 * manager exists.
 */
package app.init

import actions.ProviderInfoAction
import android.content.pm.ProviderInfo
import com.zoho.livechat.android.ZohoLiveChat
import serialization.JsonSerializer
import storage.StoreManager

class ProviderConfigTask(
    private val providerInfo: ProviderInfo
) {
    suspend fun execute() {
        val application = ZohoLiveChat.getApplicationManager()?.application!!

        val store = synchronized(StoreManager.lock) {
            StoreManager.instance ?: StoreManager(application).also { StoreManager.instance = it }
        }
        store.dispatch(ProviderInfoAction(JsonSerializer.serializer.toJson(providerInfo)))
    }
}
