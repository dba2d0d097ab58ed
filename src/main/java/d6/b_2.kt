package d6

import java.util.NoSuchElementException

class b_2<T : Any>(val x: c_2<T>) : Iterator<T> {
    var v: T? = null

    // -2: nothing computed yet, -1: next value needed, 0: exhausted, 1: value ready
    var w: Int = -2

    fun a() {
        // The first fetch calls b(); later fetches pass the previous value to c(). A null result
        // ends iteration.
        v = if (w == -2) x.b() else x.c(v!!)

        w = if (v == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (w < 0) {
            a()
        }
        return w == 1
    }

    override fun next(): T {
        if (w < 0) {
            a()
        }
        if (w == 0) {
            throw NoSuchElementException()
        }
        val result = v as T
        // Marks the value consumed so the next call fetches a new one.
        w = -1
        return result
    }
}
