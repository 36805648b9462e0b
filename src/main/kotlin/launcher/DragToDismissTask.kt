package launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Lets the user drag the launcher away (or not); runs on the launcher scope. */
class DragToDismissTask(private val enabled: Boolean, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LauncherState.dragToDismiss = enabled
        LauncherState.updateVisibility(false)
    }
}
