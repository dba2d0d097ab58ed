package j6

import kotlinx.coroutines.flow.FlowCollector

// Collects the owner's upstream flow into the given collector.
class g_2(@JvmField val owner: h_2) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // Suspends until upstream completes; any exception it throws reaches the caller.
        this.owner.y.collect(collector)
    }
}
