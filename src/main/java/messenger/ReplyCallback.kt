package messenger

interface ReplyCallback {
    fun handleReply(arg: Any?)
}
