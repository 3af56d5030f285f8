/*
 * Lays out a lazy list's measured items during placement, deferring one item chosen by identity so
 * it is placed after every other item, then hooks the visibility state's invalidator into the
 * current scope.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.foundation.lazy.layout.ObservableScopeInvalidator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable

/** Places every measured item, the [itemsBeforePinned] item last, then attaches the invalidation scope. */
class LazyListPlacementLambda(
    val items: ArrayList<LazyListMeasuredItem>,
    val itemsBeforePinned: LazyListMeasuredItem?,
    val isVertical: Boolean,
    val visibilityState: MutableState<Unit>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p: Placeable.PlacementScope) {
        val sz = items.size
        var i = 0
        while (i < sz) {
            val item = items[i]
            // Identity, not equality, decides the skip, so only that exact instance waits; when
            // itemsBeforePinned is null nothing is skipped.
            if (item !== itemsBeforePinned) {
                item.place(p, isVertical)
            }
            i++
        }
        // Placing it after the loop lets it draw above earlier items that share its z-index.
        itemsBeforePinned?.place(p, isVertical)
        ObservableScopeInvalidator(visibilityState).attachToScope()
    }
}
