/*
 * One callback class serves three roles, picked by the secondary constructor used. Mode 1 is a
 * semantics block for a lazy grid item: it exposes custom scroll actions only when index is the
 * first or last visible item. Modes 0 and 2 react to an anchor's new layout coordinates. They
 * store the coordinates and feed the anchor's width, plus a height derived from the root view, the
 * anchor and index, into the width and height int states. Mode 0 goes through the material
 * dropdown helpers and mode 2 through the material3 ones.
 */
package unnamed

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ExposedDropdownMenu_androidKt
import androidx.compose.material3.DatePickerKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.Ref
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import kotlinx.coroutines.CoroutineScope

/**
 * The four untyped fields change meaning per mode and are cast back in invoke and onLayoutChanged,
 * so an argument of the wrong type for the mode fails with ClassCastException.
 */
class LayoutAndScrollLambda private constructor(
    val mode: Int,
    val index: Int,
    val target: Any?,
    val host: Any?,
    val widthState: Any?,
    val heightState: Any?
) : Function1<Any?, Unit> {
    constructor(
        anchorCoordinates: Ref<LayoutCoordinates>,
        rootView: View,
        index: Int,
        width: MutableIntState,
        height: MutableIntState
    ) : this(0, index, anchorCoordinates, rootView, width, height)

    /**
     * In this mode host holds the coroutine scope, and widthState and heightState hold the two
     * strings handed on to customScrollActions.
     */
    constructor(
        listState: LazyGridState,
        index: Int,
        selectedCommand: CoroutineScope,
        onCommand: String,
        content: String
    ) : this(1, index, listState, selectedCommand, onCommand, content)

    constructor(
        rootView: View,
        index: Int,
        anchorCoordinatesState: MutableState<LayoutCoordinates?>,
        width: MutableIntState,
        height: MutableIntState
    ) : this(2, index, anchorCoordinatesState, rootView, width, height)

    // Mode 1 sets grid scroll semantics; the other modes react to the anchor's layout.
    override fun invoke(p1: Any?) {
        if (mode != 1) {
            onLayoutChanged(p1 as LayoutCoordinates)
            return
        }
        val semantics = p1 as SemanticsPropertyReceiver
        val state = target as LazyGridState
        val targetIndex = this.index
        // Example: with first visible item 3 and last visible item 8, index 3 or 8 gets the
        // actions, while index 5 gets an empty list.
        val actions = if (state.firstVisibleItemIndex == targetIndex) {
            DatePickerKt.`_access$customScrollActions`(
                state,
                host as CoroutineScope,
                widthState as String,
                heightState as String
            )
        } else {
            // lastOrNull yields null when no item is visible, which falls through to the empty
            // list.
            val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
            if (lastVisibleItem != null && lastVisibleItem.index == targetIndex) {
                DatePickerKt.`_access$customScrollActions`(
                    state,
                    host as CoroutineScope,
                    widthState as String,
                    heightState as String
                )
            } else {
                emptyList()
            }
        }
        semantics.customActions = actions
    }

    fun onLayoutChanged(coordinates: LayoutCoordinates) {
        when (mode) {
            0 -> {
                ExposedDropdownMenu_androidKt.`_access$ExposedDropdownMenuBox$lambda$2`(
                    widthState as MutableIntState,
                    coordinates.size.width
                )
                // The Ref is written before updateHeight, which then reads these same coordinates
                // back out of it.
                val anchorCoordinates = target as Ref<LayoutCoordinates>
                anchorCoordinates.value = coordinates
                // heightState is handed over wrapped in MutableIntStateSetter, with 0 as its
                // second argument.
                ExposedDropdownMenu_androidKt.`_access$updateHeight`(
                    (host as View).rootView,
                    anchorCoordinates.value as LayoutCoordinates,
                    index,
                    MutableIntStateSetter(heightState as MutableIntState, 0)
                )
            }
            else -> {
                // The coordinates go to anchorCoordinatesState first, because the max-height step
                // below reads the anchor back through that state.
                val anchorCoordinatesState = target as MutableState<LayoutCoordinates?>
                androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$ExposedDropdownMenuBox$lambda$3`(
                    anchorCoordinatesState,
                    coordinates
                )
                androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$ExposedDropdownMenuBox$lambda$6`(
                    widthState as MutableIntState,
                    coordinates.size.width
                )
                // The max height is computed from the root view's window bounds, the anchor's
                // bounds and index, and the result is passed along with heightState.
                androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$ExposedDropdownMenuBox$lambda$9`(
                    heightState as MutableIntState,
                    androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$calculateMaxHeight`(
                        androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$getWindowBounds`((host as View).rootView),
                        androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$getAnchorBounds`(
                            androidx.compose.material3.ExposedDropdownMenu_androidKt.`_access$ExposedDropdownMenuBox$lambda$2`(anchorCoordinatesState)
                        ),
                        index
                    )
                )
            }
        }
    }
}
