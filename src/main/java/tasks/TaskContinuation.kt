package tasks

import java.util.concurrent.ExecutionException

interface TaskContinuation {
    @Throws(ExecutionException::class)
    fun resolveTask(snapshot: TaskSnapshot): Any?
}
