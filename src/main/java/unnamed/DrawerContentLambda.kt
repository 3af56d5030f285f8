/*
 * Holds all arguments for one of three Material drawer layouts and, when composed, draws the
 * layout chosen by type, handing each the same drawer content, styling, colors and main content.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalDrawer
import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * state is typed Any so one holder can carry a BottomDrawerState, DrawerState or
 * ModalBottomSheetState; it must match type, since a mismatch throws ClassCastException during
 * composition.
 */
class DrawerContentLambda(
    val drawerContent: @Composable (ColumnScope.() -> Unit),
    val modifier: Modifier,
    val state: Any,
    val gesturesEnabled: Boolean,
    val shape: Shape,
    val elevation: Dp,
    val drawerBackgroundColor: Color,
    val drawerContentColor: Color,
    val scrimColor: Color,
    val content: @Composable (() -> Unit),
    val type: Int
) {

    /**
     * Must be called from a composable context because each branch emits a Material composable.
     */
    @Composable
    fun drawContent() {
        // Type 0 gives BottomDrawer and 1 ModalDrawer; any other value, such as 2 or -1, falls
        // through to ModalBottomSheetLayout.
        when (type) {
            0 -> BottomDrawer(
                drawerContent,
                modifier,
                state as BottomDrawerState,
                gesturesEnabled,
                shape,
                elevation,
                drawerBackgroundColor,
                drawerContentColor,
                scrimColor,
                content
            )
            1 -> ModalDrawer(
                drawerContent,
                modifier,
                state as DrawerState,
                gesturesEnabled,
                shape,
                elevation,
                drawerBackgroundColor,
                drawerContentColor,
                scrimColor,
                content
            )
            else -> ModalBottomSheetLayout(
                drawerContent,
                modifier,
                state as ModalBottomSheetState,
                gesturesEnabled,
                shape,
                elevation,
                drawerBackgroundColor,
                drawerContentColor,
                scrimColor,
                content
            )
        }
    }
}
