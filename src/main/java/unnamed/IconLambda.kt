/*
 * Draws one painter-based icon with the given description, modifier and tint, switching between
 * two Icon composables.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

// Variant 0 draws the Material icon, any other variant the Material 3 one.
@Composable
private fun renderIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier,
    tint: Color,
    variant: Int,
) {
    // Any variant other than 0, negative values included, selects the Material 3 icon; both
    // receive the same four arguments.
    when (variant) {
        0 ->
            Icon(
                painter,
                contentDescription,
                modifier,
                tint,
            )

        else ->
            androidx.compose.material3.Icon(
                painter,
                contentDescription,
                modifier,
                tint,
            )
    }
}
