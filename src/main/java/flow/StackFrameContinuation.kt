package flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// A continuation in the given context that resumes the given one.
class StackFrameContinuation<T>(@JvmField val continuation: Continuation<T>, override val context: CoroutineContext) : Continuation<T> {
    override fun resumeWith(result: Result<T>) {
        this.continuation.resumeWith(result)
    }
}
