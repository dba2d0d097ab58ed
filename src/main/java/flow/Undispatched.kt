@file:JvmName("Undispatched")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

@JvmField
val NULL: Any = Symbol("NULL")

// Calls [block] with [value] in the current frame while the thread-context state of [context] is installed,
// restoring the previous state once the block returns, throws or resumes.
suspend fun <T, V> withContextUndispatched(context: CoroutineContext, value: V, threadState: Any?, block: suspend (V) -> T): T {
    // The returned old state must be handed back to restoreThreadContext.
    val oldState = updateThreadContext(context, threadState)
    try {
        // The block starts in this frame without dispatch; if it suspends, the caller suspends
        // too.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
        }
    } finally {
        // Runs on return, on throw and on suspension, so the installed state never outlives this
        // frame.
        restoreThreadContext(context, oldState)
    }
}
