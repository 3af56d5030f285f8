package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Decoration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Placeholder slot of a text field decoration: draws [content] inside a box faded by [alpha],
 * using the placeholder color from [colors] and the subtitle1 typography.
 *
 * @property alpha alpha applied to the placeholder box
 * @property colors defines the color palette of the text field
 * @property enabled whether the text field is enabled, used to pick the placeholder color
 * @property content the placeholder composable
 */
class DecorationBoxContent(
    private val alpha: Float,
    private val colors: TextFieldColors,
    private val enabled: Boolean,
    private val content: @Composable () -> Unit
) {
    /**
     * The caller's modifier comes first and the alpha is appended, so a caller alpha and this one
     * multiply rather than replace each other.
     */
    @Composable
    operator fun invoke(modifier: Modifier) = Box(modifier.alpha(alpha)) {
        // The color is read during composition, so a change in the enabled state or in the
        // palette's placeholder color recomposes this box.
        val color = colors.placeholderColor(enabled).value
        Decoration(color, MaterialTheme.typography.subtitle1, content = content)
    }
}
