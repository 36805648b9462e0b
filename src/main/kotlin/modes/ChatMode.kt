package modes

/** How a conversation is held. */
enum class ChatMode { Chat }
