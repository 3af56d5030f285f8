/*
 * Draws a Material 3 text field container from stored arguments: variant 0 selects the plain
 * container box and any other value selects the filled container box. Both branches pass the same
 * enabled, error, interaction source, colors and shape values, so the variant is the only input
 * that changes which style is drawn.
 */
package unnamed

import androidx.compose.runtime.Composable

internal class TextFieldContainerLambda(
    val variant: Int,
    val defaults: androidx.compose.material3.TextFieldDefaults,
    val enabled: Boolean,
    val isError: Boolean,
    val interactionSource: androidx.compose.foundation.interaction.InteractionSource,
    val colors: androidx.compose.material3.TextFieldColors,
    val shape: androidx.compose.ui.graphics.Shape,
) {
    @Composable
    fun render() {
        // Only 0 is matched exactly; every other variant value falls through to the filled box.
        when (variant) {
            0 -> defaults.ContainerBox(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                shape = shape,
            )
            else -> defaults.FilledContainerBox(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                shape = shape,
            )
        }
    }
}
