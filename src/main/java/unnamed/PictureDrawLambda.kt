package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Alignment of the onboarding bottom picture inside its capped height: [progress] (0 to 1, read
 * at layout time so the animation only re-lays the picture out) slides it from its top to its
 * bottom edge.
 */
internal class PictureDrawLambda(private val progress: () -> Any?) : Alignment {
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val fraction = progress() as Float
        // Bias -1 is the top and 1 the bottom: fraction 0 gives -1, 0.5 gives 0 (centred), 1 gives
        // 1. progress must yield a Float, or the cast throws.
        return BiasAlignment(0f, -1f + 2f * fraction).align(size, space, layoutDirection)
    }
}
