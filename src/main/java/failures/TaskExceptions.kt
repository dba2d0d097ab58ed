package failures

import tasks.TaskSnapshot

object TaskExceptions {
    // A failed snapshot always carries the exception it failed with.
    fun from(snapshot: TaskSnapshot): Exception = snapshot.exception()!!
}
