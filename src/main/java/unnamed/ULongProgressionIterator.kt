/*
 * Iterates unsigned longs from first to last by a signed step.
 */
package unnamed

class ULongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    /**
     * A negative step wraps to a large unsigned value, so adding it moves backwards. For example,
     * first 5, last 1 and step -2 yield 5, 3, 1.
     */
    private val step = step.toULong()
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        // Iteration ends only when next equals last exactly.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
