/*
 * Pairs a list of result indices with an IntRange, storing both exactly as given.
 */
package unnamed

import kotlin.ranges.IntRange

class ResultIndexPair(
    resultIndices: List<*>,
    resultRange: IntRange
) {
    val resultRange: IntRange = resultRange
    val resultIndices: List<*> = resultIndices
}
