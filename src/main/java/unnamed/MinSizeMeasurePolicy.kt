/*
 * Measures one child with its minimum size raised to the size stored in parentState, clamped to
 * the incoming constraints. It reports the child's measured size as the layout size.
 */
package unnamed

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class MinSizeMeasurePolicy(
    private val parentState: ParentSizeState,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        //The resulting modifier is not used
        Modifier.defaultMinSize()
        // coerceIn keeps each minimum within the constraint range, so the copied Constraints stay
        // valid. For example, a parent width of 500 with constraints 0..300 gives minWidth 300.
        val minWidth = parentState.size.width.coerceIn(constraints.minWidth, constraints.maxWidth)
        val minHeight = parentState.size.height.coerceIn(constraints.minHeight, constraints.maxHeight)
        val placeable = measurable.measure(constraints.copy(minWidth = minWidth, minHeight = minHeight))
        return scope.layout(placeable.width, placeable.height) {
            placeable.placeRelativeWithLayer(0, 0)
        }
    }
}
