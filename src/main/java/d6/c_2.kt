package d6

// A generator: b() gives the first value and c(previous) each next one; null ends it.
class c_2<T : Any>(private val getInitialValue: () -> T?, private val getNextValue: (T) -> T?) : Sequence<T> {
    fun b(): T? = getInitialValue()

    fun c(previous: T): T? = getNextValue(previous)

    override fun iterator(): Iterator<T> = b_2(this)
}
