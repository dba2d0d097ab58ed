@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.newCoroutineContext

// Runs the flow in a producer coroutine and emits everything it sends into the collector.
class CollectThroughProducer(@JvmField val collector: FlowCollector<Any?>, @JvmField val flow: ChannelFlow<Any?>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // OPTIONAL_CHANNEL means the flow asked for no channel of its own, but one is needed here
        // to hand values across coroutines, so the default buffer is used.
        val capacity = if (this.flow.capacity == Channel.OPTIONAL_CHANNEL) Channel.BUFFERED else this.flow.capacity
        // The flow's own context is added over the collecting scope's context, so its elements win
        // where both set one.
        val folded = scope.newCoroutineContext(this.flow.context)
        // Falls back to the default dispatcher when the context has no interceptor.
        val newContext =
            if (folded !== Dispatchers.Default && folded[ContinuationInterceptor] == null) folded + Dispatchers.Default else folded
        // ATOMIC start lets the producer begin running even if the scope is cancelled before it
        // starts.
        val coroutine = scope.produce(newContext, capacity, this.flow.onBufferOverflow, CoroutineStart.ATOMIC, null, CollectToProducer(this.flow))
        // emitAll consumes the channel: it is cancelled once collection ends, normally or not.
        collector.emitAll(coroutine)
    }
}
