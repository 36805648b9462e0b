package launcher

import session.ChatSession
import keys.PreferenceKey
import prefs.PreferenceStore
import app.launcher.LauncherController
import manager.ApplicationManager

/** When the floating chat launcher shows; values stored as their names, ordinal + 1 as an unboxed int. */
enum class LauncherMode { ALWAYS, NEVER, WHEN_ACTIVE_CHAT }

/** The floating chat launcher's settings and whether it shows now. */
object LauncherState {
    @JvmStatic
    var minimumPressDuration: Long = 500L

    @JvmStatic
    var isCustomLauncher: Boolean = false

    @JvmStatic
    var dragToDismiss: Boolean = true

    @JvmStatic
    var mode: LauncherMode = LauncherMode.ALWAYS

    /** Whether the launcher shows; the button on the activity in front follows it. */
    @JvmStatic
    var isVisible: Boolean = true
        set(value) {
            field = value
            ApplicationManager.getHandler().post { LauncherController.showOn(ApplicationManager.currentActivity) }
        }

    /** Shows or hides the launcher for the mode (the custom launcher's stored mode when one is set). */
    @JvmStatic
    fun updateVisibility(animate: Boolean) {
        val current = if (isCustomLauncher) PreferenceStore.get(PreferenceKey.CustomLauncherVisibilityMode)
            ?.let { LauncherMode.valueOf(it) } ?: mode else mode
        isVisible = when (current) {
            LauncherMode.ALWAYS -> true
            LauncherMode.NEVER -> false
            LauncherMode.WHEN_ACTIVE_CHAT -> ChatSession.isActive()
        }
    }
}
