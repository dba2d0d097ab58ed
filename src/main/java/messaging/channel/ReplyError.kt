package messaging.channel

// An error reply from a channel: its code, message and optional details.
class ReplyError(val code: String, override val message: String, val details: String?) : Throwable(message)
