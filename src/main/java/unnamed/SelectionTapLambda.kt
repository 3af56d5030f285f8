/*
 * Runs the selection manager's non-consuming tap detection in a pointer input scope and calls
 * onTap when it reports a tap.
 */
package unnamed

import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SelectionTapLambda(
    private val selectionManager: SelectionManager,
    private val onTap: () -> Unit
) {
    suspend fun detectTap(pointerScope: PointerInputScope) {
        selectionManager.detectNonConsumingTap(pointerScope) { onTap() }
    }
}
