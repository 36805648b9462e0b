package common

/** The names that downloaded attachments are stored under. */
object FileNameHelper {
    /** The attachment's name prefixed with its message id, so files of the same name from two messages don't clash. */
    fun getFileName(name: String?, messageId: Long): String = "${messageId}_${(name ?: "file").replace('/', '_')}"
}
