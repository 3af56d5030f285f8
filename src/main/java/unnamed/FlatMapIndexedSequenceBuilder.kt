/*
 * Lazily flattens a sequence into a sequence builder: each element is transformed with its index,
 * and every item from the iterator over that result is yielded in order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

internal suspend fun <T, C, R> SequenceScope<R>.flatMapIndexedSequence(
    sequence: Sequence<T>,
    transform: (index: Int, T) -> C,
    iterator: (C) -> Iterator<R>
) {
    // The index is read and then incremented, so the first element gets 0; checkIndexOverflow
    // rejects an index that has wrapped negative.
    var index = 0
    for (element in sequence) {
        val result = transform(
            checkIndexOverflow(index++),
            element
        )
        this.yieldAll(iterator(result))
    }
}
