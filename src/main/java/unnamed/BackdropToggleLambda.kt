package unnamed

import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BackdropValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Reveals (actionType 0) or conceals the backdrop if the state change is confirmed; always reports the action as handled.
class BackdropToggleLambda(private val state: BackdropScaffoldState, private val coroutineScope: CoroutineScope, private val actionType: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        when (actionType) {
            // Nothing is launched when the state change is vetoed, yet true is still returned
            // below.
            0 -> if (state.confirmStateChange(BackdropValue.Revealed)) {
                coroutineScope.launch(block = RevealBackdropAction(state))
            }
            else -> if (state.confirmStateChange(BackdropValue.Concealed)) {
                coroutineScope.launch(block = ConcealScaffoldAction(state))
            }
        }
        // Always true, so the caller treats the action as handled even when the change was
        // rejected.
        return true
    }
}
