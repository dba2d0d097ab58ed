package tasks

interface TaskFunction {
    fun applyTopicOp(arg: Any?): Task<*>
}
