package modes

/** How a conversation is held: one of the kinds of conversation, [app.livechat.ui.ChatType]. */
typealias ChatMode = app.livechat.ui.ChatType
