package app.channel

/** An error carried over a channel: the code, message and details the other side receives. */
class ChannelException(val code: String, override val message: String?, val details: Any?) : Throwable(message)
