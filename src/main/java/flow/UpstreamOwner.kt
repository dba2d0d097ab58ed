package flow

import kotlinx.coroutines.flow.Flow

// Owns the upstream flow that CollectUpstream collects.
class UpstreamOwner(@JvmField val upstream: Flow<Any?>)
