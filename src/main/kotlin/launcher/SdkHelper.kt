package launcher

/** Brings what the SDK shows in line with its state. */
object SdkHelper {
    fun updateState() {
        LauncherState.updateVisibility(false)
    }
}
