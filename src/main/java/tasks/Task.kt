package tasks

// A task that is pending until it is completed with a value or failed with an exception.
class Task<T> : TaskSnapshot {
    private var value: T? = null
    private var error: Exception? = null

    var isComplete: Boolean = false
        private set

    fun complete(value: T) {
        this.value = value
        isComplete = true
    }

    fun fail(error: Exception) {
        this.error = error
        isComplete = true
    }

    override fun succeeded() = isComplete && error == null

    override fun exception() = error

    override fun result(): T? = value
}
