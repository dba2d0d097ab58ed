package common

import messaging.channel.ReplyError

object Replies {
    // A failed reply is thrown to the code that delivered it.
    fun failure(error: ReplyError): Nothing = throw error
}
