/*
 * Lays children out left to right and wraps to a new row when the next child plus the horizontal
 * gap would pass the maximum width; rows are stacked with a vertical gap. measure() keeps its
 * running x, row height and y in shared refs. addLine closes the current row by recording its
 * children, height and top y, then resets the row counters, so it needs one more call after the
 * loop for the trailing row. The recorded rows and y positions then go to FlowRowPlacement.
 */
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.fastForEach
import kotlin.jvm.internal.Ref
import kotlin.math.max

class FlowRowMeasurePolicy(
    val horizontalSpacing: Dp,
    val verticalSpacing: Dp
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val rowWrappers = ArrayList<List<Placeable>>()
        val rowHeights = ArrayList<Int>()
        val rowYPositions = ArrayList<Int>()
        val maxRowWidth = Ref.IntRef()
        val currentY = Ref.IntRef()
        val currentRow = ArrayList<Placeable>()
        val currentX = Ref.IntRef()
        val currentRowHeight = Ref.IntRef()

        // Only the parent's max width is passed on, with zero minimums, so each child measures at
        // its own size but no wider than a row.
        val itemConstraints = Constraints(maxWidth = constraints.maxWidth)

        measurables.fastForEach { item ->
            val placeable = item.measure(itemConstraints)
            // A row wraps only if it already holds a child, so a child wider than the row still
            // gets a row of its own. Example: max 100, gap 8, x at 60, child 40 gives 108 > 100,
            // so the row closes first.
            if (currentRow.isNotEmpty() && currentX.element + horizontalSpacing.roundToPx() + placeable.width > constraints.maxWidth) {
                addLine(
                    rowWrappers, currentY, this@measure, verticalSpacing, currentRow,
                    rowHeights, currentRowHeight,
                    rowYPositions, maxRowWidth, currentX
                )
            }
            if (currentRow.isNotEmpty()) {
                currentX.element += horizontalSpacing.roundToPx()
            }
            currentRow.add(placeable)
            currentX.element += placeable.width
            currentRowHeight.element = max(currentRowHeight.element, placeable.height)
        }

        // add final row
        if (currentRow.isNotEmpty()) {
            addLine(
                rowWrappers, currentY, this@measure, verticalSpacing, currentRow,
                rowHeights, currentRowHeight,
                rowYPositions, maxRowWidth, currentX
            )
        }

        // With unbounded width the layout takes its widest row, raised to the min width; otherwise
        // it takes the full max width.
        val selfMaxWidth =
            if (constraints.maxWidth == Constraints.Infinity) {
                max(maxRowWidth.element, constraints.minWidth)
            } else {
                constraints.maxWidth
            }

        return layout(
            width = selfMaxWidth,
            height = max(currentY.element, constraints.minHeight),
            placementBlock = FlowRowPlacement(
                rowWrappers, this@measure, horizontalSpacing, selfMaxWidth, rowYPositions
            )
        )
    }

    companion object {
        @JvmStatic
        fun addLine(
            rowWrappers: ArrayList<List<Placeable>>,
            currentY: Ref.IntRef,
            scope: MeasureScope,
            verticalSpacing: Dp,
            currentRow: ArrayList<Placeable>,
            rowHeights: ArrayList<Int>,
            currentRowHeight: Ref.IntRef,
            rowYPositions: ArrayList<Int>,
            maxRowWidth: Ref.IntRef,
            currentX: Ref.IntRef
        ) {
            // The gap goes before every row but the first, so the total height has no trailing
            // gap.
            if (rowWrappers.isNotEmpty()) {
                currentY.element += with(scope) { verticalSpacing.roundToPx() }
            }
            // A copy is stored because currentRow is cleared and reused for the next row.
            rowWrappers.add(currentRow.toList())
            rowHeights.add(currentRowHeight.element)
            rowYPositions.add(currentY.element)
            currentY.element += currentRowHeight.element
            maxRowWidth.element = max(maxRowWidth.element, currentX.element)
            currentRow.clear()
            currentX.element = 0
            currentRowHeight.element = 0
        }
    }
}
