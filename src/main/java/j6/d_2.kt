@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package j6

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

// Collects the flow into the producer scope.
class d_2(@JvmField val flow: ChannelFlow<Any?>) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        // Every value the flow produces is sent into the producer's channel.
        this.flow.collectToFun.invoke(scope)
    }
}
