/*
 * Ad group with a start time in microseconds and its ads, which may be null.
 */
package cz.obrirel.exo2.model.ad

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi

@UnstableApi
data class SznExo2AdGroup internal constructor(
    var startTimeUs: Long,
    var ads: Collection<SznExo2AdHolder>?
) {
    fun getStartTimeMs(): Long {
        return if (startTimeUs != C.TIME_END_OF_SOURCE) startTimeUs / 1000 else startTimeUs
    }

    /**
     * Sort key computed once at construction, so it does not follow later changes to startTimeUs.
     * 5_000_000 µs gives 5000, and end-of-source maps to Long.MAX_VALUE so that group sorts last.
     */
    val orderPosition: Long = if (getStartTimeMs() == C.TIME_END_OF_SOURCE) Long.MAX_VALUE else getStartTimeMs()
}
