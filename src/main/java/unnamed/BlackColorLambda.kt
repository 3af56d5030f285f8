/*
 * A no-argument function that returns Color.Black on every call.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object BlackColorLambda : () -> Color {
    override fun invoke(): Color = Color.Black
}
