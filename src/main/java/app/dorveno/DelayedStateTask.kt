/*
 * Refreshes SDK state now and again six seconds later.
 */
package app.dorveno

import launcher.SdkHelper
import kotlinx.coroutines.delay

class DelayedStateTask {
    suspend operator fun invoke() {
        SdkHelper.updateState()
        delay(6000L)
        SdkHelper.updateState()
    }
}
