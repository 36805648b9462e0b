package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's coroutine scopes. */
object AppScopes {
    @JvmField
    val resourceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val launcherScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
