/*
 * Measures the children in order and breaks them into lines. A child joins the current line unless
 * the spacing plus its width would exceed maxWidth. addLine closes a line, saving its children and
 * top offset and advancing the running height, and the last partial line is closed after the loop.
 * The width is the widest line and the height is the stacked total, each raised to the minimum
 * constraints. WrappingRowPlacementBlock then places the lines at the saved offsets.
 */
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * A [MeasurePolicy] that lays out its content in a wrapping row.
 */
private class WrappingRowMeasurePolicy(
    val horizontalSpacing: Dp,
    val verticalSpacing: Dp,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val lines = ArrayList<List<Placeable>>()
        val lineHeights = ArrayList<Int>()
        val verticalPositions = ArrayList<Int>()
        val currentVerticalPosition = Ref.IntRef()
        val maxLineWidth = Ref.IntRef()
        val currentLine = ArrayList<Placeable>()
        val currentLineWidth = Ref.IntRef()
        val currentLineHeight = Ref.IntRef()

        for (measurable in measurables) {
            // Each child is measured against the parent's constraints unchanged, not against the
            // space left on the line.
            val placeable = measurable.measure(constraints)

            // The first child on a line always fits.
            val spaceNeeded = currentLine.isNotEmpty() &&
                currentLineWidth.element + horizontalSpacing.roundToPx() + placeable.width > constraints.maxWidth

            // E.g. maxWidth 100, spacing 8, line width 60: a 40-wide child needs 60 + 8 + 40 = 108
            // > 100, so the line closes first.
            if (spaceNeeded) {
                addLine(
                    this,
                    verticalSpacing,
                    lines,
                    currentLine,
                    currentVerticalPosition,
                    lineHeights,
                    currentLineHeight,
                    verticalPositions,
                    maxLineWidth,
                    currentLineWidth
                )
            }

            // Take into account the spacing if this isn't the first child on the line.
            if (currentLine.isNotEmpty()) {
                currentLineWidth.element += horizontalSpacing.roundToPx()
            }

            currentLine += placeable
            currentLineWidth.element += placeable.width
            currentLineHeight.element = max(currentLineHeight.element, placeable.height)
        }
        // With no children nothing is closed, so the size falls back to the minimum constraints.
        if (currentLine.isNotEmpty()) {
            addLine(
                this,
                verticalSpacing,
                lines,
                currentLine,
                currentVerticalPosition,
                lineHeights,
                currentLineHeight,
                verticalPositions,
                maxLineWidth,
                currentLineWidth
            )
        }

        val contentWidth = maxLineWidth.element.coerceAtLeast(constraints.minWidth)
        val contentHeight = currentVerticalPosition.element.coerceAtLeast(constraints.minHeight)

        return layout(contentWidth, contentHeight, placementBlock = WrappingRowPlacementBlock(lines, this, horizontalSpacing, contentWidth, verticalPositions))
    }

    /**
     * Both callers pass a non-empty line; the toList copy keeps the stored line intact when
     * currentLine is cleared below.
     */
    private fun addLine(
        measureScope: MeasureScope,
        verticalSpacing: Dp,
        lines: ArrayList<List<Placeable>>,
        currentLine: ArrayList<Placeable>,
        currentVerticalPosition: Ref.IntRef,
        lineHeights: ArrayList<Int>,
        currentLineHeight: Ref.IntRef,
        verticalPositions: ArrayList<Int>,
        maxLineWidth: Ref.IntRef,
        currentLineWidth: Ref.IntRef
    ) {
        // Take into account the spacing if this isn't the first line.
        if (lines.isNotEmpty()) {
            currentVerticalPosition.element += with(measureScope) { verticalSpacing.roundToPx() }
        }

        lines.add(currentLine.toList())
        lineHeights += currentLineHeight.element
        // Each line's top is recorded before its height is added; heights 20 and 30 with spacing 4
        // give tops 0 and 24 and a total of 54.
        verticalPositions += currentVerticalPosition.element

        currentVerticalPosition.element += currentLineHeight.element
        maxLineWidth.element = max(maxLineWidth.element, currentLineWidth.element)

        // Resetting lets the next line start from zero width and height.
        currentLine.clear()
        currentLineWidth.element = 0
        currentLineHeight.element = 0
    }
}
