package sequences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class GeneratorTest {

    @Test
    fun iteratesFromTheFirstValueUntilNull() {
        assertEquals(listOf(1, 2, 4, 8), GeneratorSequence({ 1 }) { if (it < 8) it * 2 else null }.toList())
    }

    @Test
    fun exhaustedIteratorThrows() {
        val iterator = GeneratorSequence<Int>({ null }) { it }.iterator()
        assertFalse(iterator.hasNext())
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }
}
