/*
 * Placement block for a tab's content that picks a layout based on which of its text and icon
 * placeables exist. When both exist, they go to the combined placement with their baselines. When
 * only one exists, it is placed by the single-item helper using the content height. When neither
 * exists, nothing is placed.
 */
package unnamed

import androidx.compose.material3.placeTextAndIcon
import androidx.compose.material3.placeTextOrIcon
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

class TabContentPlacer(
    private val textPlaceable: Placeable?,
    private val iconPlaceable: Placeable?,
    private val scope: MeasureScope,
    private val contentWidth: Int,
    private val contentHeight: Int,
    private val textLastBaseline: Int?,
    private val iconLastBaseline: Int?
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            val iconPlaceable = iconPlaceable
            val textPlaceable = textPlaceable
            if (textPlaceable != null && iconPlaceable != null) {
                // Both baselines must be non-null on this path, or the !! operators throw
                // NullPointerException.
                placeTextAndIcon(
                    placementScope,
                    scope,
                    textPlaceable,
                    iconPlaceable,
                    contentWidth,
                    contentHeight,
                    textLastBaseline!!,
                    iconLastBaseline!!
                )
            } else if (textPlaceable != null) {
                // The text is placed alone here, and any icon is left out because it is null.
                placeTextOrIcon(
                    placementScope,
                    textPlaceable,
                    contentHeight
                )
            } else if (iconPlaceable != null) {
                // This branch is reached only when the text is absent, so the icon is placed alone
                // through the same helper.
                placeTextOrIcon(
                    placementScope,
                    iconPlaceable,
                    contentHeight
                )
            }
            // If both are null, nothing is placed
        }
    }
}
