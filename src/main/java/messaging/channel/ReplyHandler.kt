/*
 * Routes channel replies, task results and topic requests for one channel, choosing the behaviour
 * by kind and using channelName throughout. handleReply reports errors through Replies.failure.
 * resolveTask either checks a task's string result against channelName or wraps its outcome in a
 * new task. applyTopicOp queues a request for channelName on a MessagingClient and then processes
 * it.
 */
package messaging.channel

import common.Replies
import common.TaskUtils
import topics.MessagingClient
import topics.TopicRequest
import failures.TaskExceptions
import errors.ChannelException
import strings.Strings
import messenger.ReplyCallback
import tasks.Task
import tasks.TaskFunction
import tasks.TaskSnapshot
import tasks.TaskContinuation
import functions.ThrowingSupplier

import android.text.TextUtils
import android.util.Pair

import java.util.concurrent.ExecutionException

/**
 * Shared callback whose behaviour is selected by [kind]: channel replies,
 * task continuations and topic operations, all working with [channelName].
 */
class ReplyHandler : ReplyCallback, TaskContinuation, ThrowingSupplier, TaskFunction {

    @JvmField
    val kind: Int
    @JvmField
    val channelName: String

    constructor(kind: Int, arg: Any?, cn: String) {
        this.kind = kind
        this.channelName = cn
    }

    constructor(cn: String, kind: Int) {
        this.kind = kind
        this.channelName = cn
    }

    /**
     * Every kind ends in a ChannelException naming channelName, so this method never returns
     * normally.
     */
    override fun fail(): Any? {
        when (kind) {
            18 -> throw ChannelException(channelName)
            19 -> throw ChannelException(channelName)
            else -> throw ChannelException(channelName)
        }
    }

    override fun handleReply(arg: Any?) {
        // A list reply carries an error as code, message and details.
        if (arg is List<*>) {
            val args = arg
            // An empty or one-element list reports nothing.
            if (args.size > 1) {
                Replies.failure(ReplyError(args[0] as String, args[1] as String, args[2] as String?))
            }
        } else {
            // Any reply that is not a list, including null, is reported as a channel-error whose
            // message names the channel.
            Replies.failure(ReplyError("channel-error", Strings.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
    }

    @Throws(ExecutionException::class)
    override fun resolveTask(snapshot: TaskSnapshot): Any? {
        return when (kind) {
            // Kind 16 needs the result to end with channelName and then returns channelName. For
            // example, result "abc-x" with channelName "x" yields "x"; a null or empty result
            // throws ExecutionException.
            16 -> {
                if (!snapshot.succeeded()) throw ExecutionException(snapshot.exception())
                val fid = snapshot.result() as String?
                if (TextUtils.isEmpty(fid) || !fid!!.endsWith(channelName)) {
                    throw ExecutionException(IllegalArgumentException("Unexpected Error: FID NOT matching!"))
                }
                channelName
            }
            else -> {
                // Other kinds pass a failure on as a failed task, or pair the result with
                // channelName.
                if (!snapshot.succeeded()) {
                    TaskUtils.failed(TaskExceptions.from(snapshot))
                } else {
                    TaskUtils.completed(Pair(snapshot.result() as String?, channelName))
                }
            }
        }
    }

    override fun applyTopicOp(arg: Any?): Task<*> {
        val client = arg as MessagingClient
        val task: Task<*> = when (kind) {
            // Kind 14 queues an "S" request and other kinds a "U" request; process() runs after
            // enqueue, and the queued task is returned.
            14 -> {
                client.enqueue(TopicRequest("S", channelName)).apply { client.process() }
            }
            else -> {
                client.enqueue(TopicRequest("U", channelName)).apply { client.process() }
            }
        }
        return task
    }
}
