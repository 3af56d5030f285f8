/*
 * Returns one scroll value chosen by the metric: 0 gives the offset and 1 the maximum, both as
 * floats. 2 tells whether the view has scrolled past the start, and any other value tells whether
 * it can scroll further forward.
 */
package unnamed

import androidx.compose.foundation.ScrollState

class ScrollMetricProvider(
    private val scrollState: ScrollState,
    private val metric: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (metric) {
            0 -> scrollState.value.toFloat()
            1 -> scrollState.maxValue.toFloat()
            2 -> scrollState.value > 0
            else -> scrollState.value < scrollState.maxValue
        }
    }
}
