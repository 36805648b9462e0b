package callbacks

import kotlinx.coroutines.CoroutineScope

/** What the chat screen asked to run once the pre-chat form started its chat; kind 4 is a chat start. */
class ChatActionCallback(val kind: Int, val action: suspend CoroutineScope.() -> Unit)
