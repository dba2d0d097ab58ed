package j6

import kotlinx.coroutines.flow.Flow

// Owns the upstream flow that g_2 collects.
class h_2(@JvmField val y: Flow<Any?>)
