/*
 * A single shared placement block that places no children, so none of the measured content is
 * shown.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

object EmptyPlacementAction : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            // No-op: empty placement
        }
    }
}
