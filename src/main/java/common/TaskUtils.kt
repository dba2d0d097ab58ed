package common

import tasks.Task

object TaskUtils {
    fun <T> completed(value: T): Task<T> = Task<T>().apply { complete(value) }

    fun failed(exception: Exception): Task<Any?> = Task<Any?>().apply { fail(exception) }
}
