package flow

import kotlinx.coroutines.flow.FlowCollector

// Forwards each value to the downstream collector.
class EmitDownstream(@JvmField val downstream: FlowCollector<Any?>) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // Suspends until downstream accepts the value, which slows the sender to its pace.
        this.downstream.emit(value)
    }
}
