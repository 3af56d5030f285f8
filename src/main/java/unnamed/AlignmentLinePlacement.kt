/*
 * Places one measured child on the axis that crosses the alignment line: a horizontal line sets
 * only y, any other line sets only x. The other coordinate stays 0.
 */
package unnamed

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp

class AlignmentLinePlacement(
    private val alignmentLine: AlignmentLine,
    private val offset: Dp,
    private val start: Int,
    private val totalWidth: Int,
    private val alignment: Int,
    private val placeable: Placeable,
    private val totalHeight: Int,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        val x: Int = when {
            alignmentLine is HorizontalAlignmentLine -> 0
            offset != Dp.Unspecified -> start
            else -> totalWidth - alignment - placeable.width
        }
        val y: Int = when {
            alignmentLine !is HorizontalAlignmentLine -> 0
            offset == Dp.Unspecified -> totalHeight - alignment - placeable.height
            else -> start
        }
        with(scope) {
            placeable.placeRelative(x, y)
        }
    }
}
