package unnamed

import kotlin.math.roundToInt

/**
 * Rounding of the ad overlay's countdown (seconds left).
 */
object FloatMath {
    /**
     * Ties round up (2.5 gives 3, -2.5 gives -2), and NaN throws.
     */
    fun roundToInt(value: Double): Int = value.roundToInt()
}
