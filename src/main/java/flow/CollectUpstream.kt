package flow

import kotlinx.coroutines.flow.FlowCollector

// Collects the owner's upstream flow into the given collector.
class CollectUpstream(@JvmField val owner: UpstreamOwner) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // Suspends until upstream completes; any exception it throws reaches the caller.
        this.owner.upstream.collect(collector)
    }
}
