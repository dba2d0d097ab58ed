/*
 * Adapts a channel-backed flow into a producer body, so a produce coroutine can fill its own
 * channel from that flow; the suppressions allow reaching internal collectToFun.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

// Collects the flow into the producer scope.
class CollectToProducer(@JvmField val flow: ChannelFlow<Any?>) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        // Values go into the scope's channel, and the producer closes that channel once this
        // returns.
        this.flow.collectToFun.invoke(scope)
    }
}
