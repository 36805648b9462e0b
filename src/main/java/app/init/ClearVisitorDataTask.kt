/*
 * Wraps the SDK's callback-based visitor data clearing in a suspend function that waits until the
 * callback holding the continuation resumes it.
 */
package app.init

import android.app.Application
import com.zoho.livechat.android.ZohoLiveChat
import kotlin.coroutines.suspendCoroutine

class ClearVisitorDataTask(
    private val application: Application
) {
    suspend fun execute() {
        suspendCoroutine<Unit> { continuation ->
            ZohoLiveChat.clearDataForRegisterVisitor(
                application, false, false, null, null, ClearVisitorCallback(continuation)
            )
        }
    }
}
