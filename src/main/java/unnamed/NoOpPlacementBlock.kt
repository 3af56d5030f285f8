package unnamed

import androidx.compose.ui.layout.Placeable

/**
 * Placement block that places nothing.
 */
private object NoOpPlacementBlock : (Placeable.PlacementScope) -> Unit {
    /**
     * Deliberately empty: nothing is placed.
     */
    override fun invoke(p1: Placeable.PlacementScope) { }
}
