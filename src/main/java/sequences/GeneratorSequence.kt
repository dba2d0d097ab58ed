package sequences

// A generator: initialValue() gives the first value and nextValue(previous) each next one; null ends it.
class GeneratorSequence<T : Any>(private val getInitialValue: () -> T?, private val getNextValue: (T) -> T?) : Sequence<T> {
    fun initialValue(): T? = getInitialValue()

    fun nextValue(previous: T): T? = getNextValue(previous)

    override fun iterator(): Iterator<T> = GeneratorIterator(this)
}
