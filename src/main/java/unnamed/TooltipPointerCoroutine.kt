/*
 * Pointer-input block for a tooltip: it runs TooltipScopeCoroutine with the pointer scope and
 * tooltip state inside coroutineScope, so it returns only after every coroutine started there
 * finishes.
 */
package unnamed

import androidx.compose.material3.BasicTooltipState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

internal class TooltipPointerCoroutine(
    private val tooltipState: BasicTooltipState,
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        val pointerInputScope: PointerInputScope = scope
        coroutineScope(
            TooltipScopeCoroutine(
                scope = pointerInputScope,
                tooltipState = tooltipState
            )
        )
    }
}
