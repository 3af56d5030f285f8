/*
 * Callback that converts a DpSize to whole pixels with the captured density and writes the result
 * into a shared IntSize state, so anything reading that state sees the new size.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

class DpSizeToIntSizeLambda(
    private val density: Density,
    private val sizeState: MutableState<IntSize>,
    private val variant: Int
) : Lambda<Unit>(1), Function1<DpSize, Unit> {
    override fun invoke(size: DpSize) {
        updateSize(size)
    }

    fun updateSize(size: DpSize) {
        val density = density
        val sizeState = sizeState
        // Both branches compute the same value, so every variant gives the same size. For example,
        // 10.dp by 20.dp at density 2.5 becomes IntSize(25, 50).
        when (variant) {
            0 -> sizeState.value = with(density) {
                IntSize(
                    size.width.roundToPx(),
                    size.height.roundToPx()
                )
            }
            else -> sizeState.value = with(density) {
                IntSize(
                    size.width.roundToPx(),
                    size.height.roundToPx()
                )
            }
        }
    }
}
