/*
 * Keeps tooltip visibility in Compose state and runs each show request through the shared
 * MutatorMutex at the caller's priority. dismiss clears the flag directly, without the mutex, and
 * onDispose cancels whatever continuation is parked in pendingContinuation.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.material3.BasicTooltipState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellableContinuation

class BasicTooltipStateImpl(isVisible: Boolean, override val isPersistent: Boolean, val mutatorMutex: MutatorMutex) : BasicTooltipState {
    val visibleState: MutableState<Boolean> = mutableStateOf(isVisible)
    /**
     * Only read here in onDispose, where a non-null value is cancelled so nothing stays suspended
     * on it after disposal.
     */
    var pendingContinuation: CancellableContinuation<Unit>? = null

    override val isVisible: Boolean
        get() = visibleState.value

    override suspend fun show(mutatePriority: MutatePriority) {
        // By MutatorMutex rules, a later mutate of equal or higher priority cancels the one
        // running.
        this.mutatorMutex.mutate(mutatePriority, MutateTooltipBlock(
            this, TooltipShowBlock(this)
        ))
    }

    override fun dismiss() {
        visibleState.value = false
    }

    override fun onDispose() {
        val cont = pendingContinuation
        if (cont != null) {
            cont.cancel()
        }
    }
}
