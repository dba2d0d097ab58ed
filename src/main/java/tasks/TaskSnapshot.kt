package tasks

// The outcome of a task as a continuation sees it.
interface TaskSnapshot {
    fun succeeded(): Boolean
    fun exception(): Exception?
    fun result(): Any?
}
