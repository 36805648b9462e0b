package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's coroutine scopes. */
object AppScopes {
    @JvmField
    val resourceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The scope of work that outlives a screen, such as a chat start. */
    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val launcherScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
