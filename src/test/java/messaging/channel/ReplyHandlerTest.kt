package messaging.channel

import android.util.Pair
import common.TaskUtils
import errors.ChannelException
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.Task
import topics.MessagingClient

@RunWith(RobolectricTestRunner::class)
class ReplyHandlerTest {

    private val failure = IllegalStateException("offline")

    @Test
    fun listRepliesOfTwoOrMoreAreErrorReplies() {
        val handler = ReplyHandler("rides", 0)
        val error = assertThrows(ReplyError::class.java) { handler.handleReply(listOf("busy", "Try later", "x")) }
        assertEquals(listOf("busy", "Try later", "x"), listOf(error.code, error.message, error.details))
        handler.handleReply(listOf("ok"))
        handler.handleReply(emptyList<Any>())
    }

    @Test
    fun otherRepliesAreConnectionErrors() {
        val error = assertThrows(ReplyError::class.java) { ReplyHandler(1, null, "rides").handleReply("ok") }
        assertEquals("channel-error", error.code)
        assertEquals("Unable to establish connection on channel: 'rides'.", error.message)
        assertEquals("", error.details)
    }

    @Test
    fun installationIdMustEndWithTheChannelName() {
        val handler = ReplyHandler("abc", 16)
        assertEquals("abc", handler.resolveTask(TaskUtils.completed("fid-abc")))
        assertSame(failure, assertThrows(ExecutionException::class.java) { handler.resolveTask(Task<String>().apply { fail(failure) }) }.cause)
        for (fid in listOf("fid-abd", "", null)) {
            val cause = assertThrows(ExecutionException::class.java) { handler.resolveTask(TaskUtils.completed(fid)) }.cause
            assertEquals("Unexpected Error: FID NOT matching!", (cause as IllegalArgumentException).message)
        }
    }

    @Test
    fun otherContinuationsPairTheResultWithTheChannel() {
        val handler = ReplyHandler("rides", 17)
        val done = handler.resolveTask(TaskUtils.completed("token")) as Task<*>
        assertEquals(Pair("token", "rides"), done.result())
        val failed = handler.resolveTask(TaskUtils.failed(failure)) as Task<*>
        assertFalse(failed.succeeded())
        assertSame(failure, failed.exception())
    }

    @Test
    fun topicOperationsSubscribeOrUnsubscribe() {
        val client = MessagingClient()
        val subscribe = ReplyHandler("rides", 14).applyTopicOp(client)
        assertTrue(subscribe.isComplete && subscribe.succeeded())
        assertEquals(setOf("rides"), client.topics)
        assertTrue(ReplyHandler("rides", 15).applyTopicOp(client).isComplete)
        assertEquals(emptySet<String>(), client.topics)
    }

    @Test
    fun failAlwaysThrowsTheChannelException() {
        for (kind in listOf(18, 19, 0)) {
            val error = assertThrows(ChannelException::class.java) { ReplyHandler("rides", kind).fail() }
            assertTrue(error.message!!.contains("rides"))
        }
    }
}
