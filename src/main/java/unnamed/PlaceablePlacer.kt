/*
 * A placement callback for a Compose layout that places the single placeable first and then each
 * one in the list, all at offset zero.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.fastForEach

class PlaceablePlacer(
    private val placeable: Placeable,
    private val placeables: List<Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placeScope: Placeable.PlacementScope) {
        with(placeScope) {
            placeable.placeRelative(0, 0)
            // fastForEach walks the list by index instead of allocating an iterator.
            placeables.fastForEach {
                it.placeRelative(0, 0)
            }
        }
    }
}
