/*
 * Placement block that puts the one held placeable at the parent's top-left corner. Unlike
 * placeRelative, place does not mirror this position in right-to-left layouts.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

class PlaceableLayoutAction(
    private val field: Placeable
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            val placeable = field
            with(placeable) {
                place(
                    x = 0,
                    y = 0
                )
            }
        }
    }
}
