/*
 * Walks a FloatArray as primitive floats through FloatIterator.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.FloatIterator

class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    /**
     * On overrun the index is stepped back, so hasNext stays false, and the error is rethrown as
     * NoSuchElementException.
     */
    override fun nextFloat() = try { array[index++] } catch (e: ArrayIndexOutOfBoundsException) { index--; throw NoSuchElementException(e.message) }
}
