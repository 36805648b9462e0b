package session

import manager.ApplicationManager

/** Where the visitor is in the app. */
object VisitorSession {
    /** The screen the visitor is on, as a chat start reports it. */
    fun currentPage(): String? = ApplicationManager.currentActivity?.javaClass?.simpleName
}
