package flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowPiecesTest {

    private val got = mutableListOf<Any?>()
    private val collector = FlowCollector<Any?> { got.add(it) }

    @Suppress("UNCHECKED_CAST")
    private fun runChannelFlow(flow: Any) = runBlocking { CollectThroughProducer(collector, flow as ChannelFlow<Any?>)(this) }

    @Test
    fun channelFlowIsEmittedThroughAProducer() {
        runChannelFlow(channelFlow { for (i in 1..100) send(i) })
        assertEquals((1..100).toList(), got)
    }

    @Test
    fun flowWithoutChannelRunsInItsOwnContext() {
        runChannelFlow(flow { emit(Thread.currentThread().name) }.flowOn(Dispatchers.Default))
        assertTrue(got.single().toString().startsWith("DefaultDispatcher"))
    }

    @Test
    fun upstreamAndDownstreamPassValuesOn() = runBlocking {
        CollectUpstream(UpstreamOwner(flowOf(1, 2)))(collector)
        EmitDownstream(collector)(3)
        assertEquals(listOf(1, 2, 3), got)
    }

    @Test
    fun threadStateIsInstalledOnlyWhileTheBlockRuns() = runBlocking {
        val local = ThreadLocal<String>()
        val context = local.asContextElement("ride")
        assertEquals("ride7", withContextUndispatched(context, 7, null) { v: Int -> local.get() + v })
        assertNull(local.get())
        assertEquals(14, withContextUndispatched(context, 7, null) { v: Int -> yield(); v * 2 })
        assertNull(local.get())
        assertThrows(IllegalStateException::class.java) { runBlocking { withContextUndispatched(context, 1, null) { _: Int -> error("no") } } }
        assertNull(local.get())
    }
}
