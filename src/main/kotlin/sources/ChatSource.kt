package sources

/** Which part of the SDK asks for a refresh. */
enum class ChatSource { Chat }
