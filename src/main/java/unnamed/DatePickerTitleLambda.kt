/*
 * Renders a Material 3 picker title from stored arguments: variant 0 draws the date picker title
 * and any other value draws the date range picker title, both with the same display mode and
 * modifier.
 */
package unnamed

import androidx.compose.runtime.Composable

internal class DatePickerTitleLambda(
    val variant: Int,
    val receiver: Any,
    val displayMode: androidx.compose.material3.DisplayMode,
    val modifier: androidx.compose.ui.Modifier,
) {
    @Composable
    fun renderTitle() {
        when (variant) {
            // The receiver must match the variant, or this cast throws ClassCastException.
            0 -> (receiver as androidx.compose.material3.DatePickerDefaults).DatePickerTitle(
                displayMode = displayMode,
                modifier = modifier,
            )
            else -> (receiver as androidx.compose.material3.DateRangePickerDefaults).DateRangePickerTitle(
                displayMode = displayMode,
                modifier = modifier,
            )
        }
    }
}
