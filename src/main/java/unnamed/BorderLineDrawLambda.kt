/*
 * Draw callback that renders the content first and then a single horizontal line along its bottom
 * edge, using the border stroke's brush.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda

class BorderLineDrawLambda(
    private val strokeWidth: Float,
    private val stroke: BorderStroke
) : Lambda<Unit>(1), Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        // A hairline width draws no bottom line
        if (Dp(strokeWidth) != Dp.Hairline) {
            // The dp width is turned into pixels by multiplying by density. Moving y up by half
            // the width keeps the whole stroke inside the bounds: a width of 2 at density 2 is 4
            // px, so with height 100 the line's centre sits at 98.
            val width = scope.density * strokeWidth
            val y = scope.size.height - (width / 2)
            scope.drawLine(
                brush = stroke.brush,
                start = Offset(0f, y),
                end = Offset(scope.size.width, y),
                strokeWidth = width,
                pathEffect = null
            )
        }
    }
}
