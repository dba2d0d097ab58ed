package sequences

import java.util.NoSuchElementException

class GeneratorIterator<T : Any>(val sequence: GeneratorSequence<T>) : Iterator<T> {
    var nextItem: T? = null

    // -2: nothing computed yet, -1: next value needed, 0: exhausted, 1: value ready
    var nextState: Int = -2

    fun calcNext() {
        // The first fetch calls initialValue(); later fetches pass the previous value to nextValue(). A null result
        // ends iteration.
        nextItem = if (nextState == -2) sequence.initialValue() else sequence.nextValue(nextItem!!)

        nextState = if (nextItem == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) {
            calcNext()
        }
        return nextState == 1
    }

    override fun next(): T {
        if (nextState < 0) {
            calcNext()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }
        val result = nextItem as T
        // Marks the value consumed so the next call fetches a new one.
        nextState = -1
        return result
    }
}
