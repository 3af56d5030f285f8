package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

/**
 * Draws the painter behind the child content. When sizing to intrinsics, it raises the minimum
 * constraints to the painter's intrinsic size scaled by contentScale.
 */
internal class PainterModifier(
    var painter: Painter,
    var sizeToIntrinsics: Boolean,
    var alignment: Alignment,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: ColorFilter?
) : LayoutModifierNode, DrawModifierNode, Modifier.Node() {

    /**
     * Intrinsics are specified if it is desirable to take the intrinsic size into account during
     * layout. We do this by checking the following conditions:
     *
     * sizeToIntrinsics must be true as a pre-requisite. This signifies whether or not
     * the modifier should take intrinsic size into account.
     *
     * Then we verify that the painter actually has intrinsics: the painter intrinsics
     * themselves must not be Size.Unspecified. Unspecified here means that there is no
     * intrinsic size to take into account.
     */
    fun hasIntrinsicSize(): Boolean =
        sizeToIntrinsics && painter.intrinsicSize != Size.Unspecified

    /**
     * This node is not invalidated automatically when its vars change, so whoever updates them
     * must request the new layout or draw pass.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        return if (hasIntrinsicSize()) {
            // Only the given height is bounded here. Example: a 100x50 painter with Fit and height
            // 25 gives 100x25, which scales by 0.5 to a width of 50.
            val layoutWidth = modifyConstraints(Constraints(maxHeight = height)).minWidth
            val contentWidth = measurable.minIntrinsicWidth(height)

            // The larger of the painter width and the child's width, so neither is clipped.
            maxOf(layoutWidth, contentWidth)
        } else {
            measurable.minIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        return if (hasIntrinsicSize()) {
            val layoutWidth = modifyConstraints(Constraints(maxHeight = height)).minWidth
            val contentWidth = measurable.maxIntrinsicWidth(height)

            maxOf(layoutWidth, contentWidth)
        } else {
            measurable.maxIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return if (hasIntrinsicSize()) {
            // This mirrors the width case, with only the given width bounded.
            val layoutHeight = modifyConstraints(Constraints(maxWidth = width)).minHeight
            val contentHeight = measurable.minIntrinsicHeight(width)

            maxOf(layoutHeight, contentHeight)
        } else {
            measurable.minIntrinsicHeight(width)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return if (hasIntrinsicSize()) {
            val layoutHeight = modifyConstraints(Constraints(maxWidth = width)).minHeight
            val contentHeight = measurable.maxIntrinsicHeight(width)

            maxOf(layoutHeight, contentHeight)
        } else {
            measurable.maxIntrinsicHeight(width)
        }
    }

    /**
     * This returns constraints with the same max values and raised min values, so the child is
     * measured at least as large as the scaled painter.
     */
    fun modifyConstraints(constraints: Constraints): Constraints {
        val hasBoundedDimens = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val hasFixedDimens = constraints.hasFixedWidth && constraints.hasFixedHeight

        // Return early if the constraints are fixed, or bounded while the intrinsic size
        // is not taken into account
        if ((!hasIntrinsicSize() && hasBoundedDimens) || hasFixedDimens) {
            // Using max as min makes the child fill all the available space.
            return constraints.copy(
                minWidth = constraints.maxWidth,
                minHeight = constraints.maxHeight
            )
        }

        val intrinsicSize = painter.intrinsicSize
        // For an unspecified or infinite width, the fallback is minWidth, which leaves that side
        // as small as allowed.
        val intrinsicWidth = if (intrinsicSize.hasSpecifiedAndFiniteWidth()) {
            intrinsicSize.width.roundToInt()
        } else {
            constraints.minWidth
        }

        val intrinsicHeight = if (intrinsicSize.hasSpecifiedAndFiniteHeight()) {
            intrinsicSize.height.roundToInt()
        } else {
            constraints.minHeight
        }

        // Constrain the intrinsic width and height to the given constraints
        var constrainedSize = Size(
            constraints.constrainWidth(intrinsicWidth).toFloat(),
            constraints.constrainHeight(intrinsicHeight).toFloat()
        )

        // Scale the intrinsic size into the constrained size using the ContentScale
        if (hasIntrinsicSize()) {
            val srcSize = painter.intrinsicSize

            // Fall back to the constrained size for any unspecified or infinite
            // intrinsic dimension
            val maxDimens = Size(
                if (!srcSize.hasSpecifiedAndFiniteWidth()) {
                    constrainedSize.width
                } else {
                    srcSize.width
                },
                if (!srcSize.hasSpecifiedAndFiniteHeight()) {
                    constrainedSize.height
                } else {
                    srcSize.height
                }
            )

            // An empty destination results in a zero size
            constrainedSize = if (constrainedSize.width == 0.0f || constrainedSize.height == 0.0f) {
                Size.Zero
            } else {
                // Example: a 200x100 painter with Fit and max constraints of 100x100 gives a scale
                // of min(0.5, 1) = 0.5, so the result is 100x50.
                maxDimens * contentScale.computeScaleFactor(maxDimens, constrainedSize)
            }
        }

        // Use the resulting size, constrained, as the minimum width and height
        return constraints.copy(
            minWidth = constraints.constrainWidth(constrainedSize.width.roundToInt()),
            minHeight = constraints.constrainHeight(constrainedSize.height.roundToInt())
        )
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The layout takes the size of the child measured under the raised minimums, and places
        // the child at the origin.
        val placeable = measurable.measure(modifyConstraints(constraints))

        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }

    override fun ContentDrawScope.draw() {
        val intrinsicSize = painter.intrinsicSize

        // For an unspecified or infinite intrinsic dimension, use the current width/height value.
        val srcSize = Size(
            if (intrinsicSize.hasSpecifiedAndFiniteWidth()) intrinsicSize.width else size.width,
            if (intrinsicSize.hasSpecifiedAndFiniteHeight()) intrinsicSize.height else size.height
        )

        // Only perform scaling logic if we have a set size for the destination, otherwise
        // the draw bounds are zero sized
        val scaledSize = if (size.width != 0.0f && size.height != 0.0f) {
            // A zero-area destination is skipped above, so the scale factor is never computed
            // against an empty size.
            val scaleFactor = contentScale.computeScaleFactor(srcSize, size)
            srcSize * scaleFactor
        } else {
            Size.Zero
        }

        // This is rounded to whole pixels because Alignment works on IntSize.
        val dstSize = IntSize(scaledSize.width.roundToInt(), scaledSize.height.roundToInt())

        // Compute the offset to translate the content based on the given alignment
        // and size
        val dstOffset = alignment.align(
            dstSize,
            IntSize(size.width.roundToInt(), size.height.roundToInt()),
            layoutDirection
        )
        val offsetX = dstOffset.x.toFloat()
        val offsetY = dstOffset.y.toFloat()
        // The translation is undone after the painter draws, so drawContent below draws at the
        // original origin. Drawing the painter first keeps the child on top of it.
        drawContext.transform.translate(offsetX, offsetY)
        with(painter) {
            draw(scaledSize, alpha, colorFilter)
        }
        drawContext.transform.translate(-offsetX, -offsetY)
        // After rendering the painter, render the child content if any.
        drawContent()
    }

    override fun toString(): String {
        return "PainterModifier(" +
            "painter=$painter, " +
            "sizeToIntrinsics=$sizeToIntrinsics, " +
            "alignment=$alignment, " +
            "alpha=$alpha, " +
            "colorFilter=$colorFilter" +
            ")"
    }

    companion object {
        /**
         * Checks if the width is finite and specified
         */
        fun Size.hasSpecifiedAndFiniteWidth(): Boolean {
            // This is false for Size.Unspecified and for an infinite or NaN width.
            return this != Size.Unspecified && width.isFinite()
        }

        /**
         * Checks if the height is finite and specified
         */
        fun Size.hasSpecifiedAndFiniteHeight(): Boolean {
            // This is false for Size.Unspecified and for an infinite or NaN height.
            return this != Size.Unspecified && height.isFinite()
        }
    }
}
