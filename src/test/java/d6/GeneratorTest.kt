package d6

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class GeneratorTest {

    @Test
    fun iteratesFromTheFirstValueUntilNull() {
        assertEquals(listOf(1, 2, 4, 8), c_2({ 1 }) { if (it < 8) it * 2 else null }.toList())
    }

    @Test
    fun exhaustedIteratorThrows() {
        val iterator = c_2<Int>({ null }) { it }.iterator()
        assertFalse(iterator.hasNext())
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }
}
