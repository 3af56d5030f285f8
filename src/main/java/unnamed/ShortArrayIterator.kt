/*
 * Walks a short array forward from index 0, one element per call.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.ShortIterator

class ShortArrayIterator(val array: ShortArray) : ShortIterator() {
    var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextShort(): Short {
        return try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed read leaves index at size, keeping hasNext false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
