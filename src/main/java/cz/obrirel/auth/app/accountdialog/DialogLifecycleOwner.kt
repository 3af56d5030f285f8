package cz.obrirel.auth.app.accountdialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Custom [LifecycleOwner] implementation that can be used to create generic compose dialogs not part of [UI][Activity] or [Fragment] lifecycles.
 */
internal class DialogLifecycleOwner : LifecycleOwner {
    val registry: LifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = registry
}

/**
 * Creates a [LifecycleOwner] bound to this scope: resumed while the scope is active, destroyed once it is cancelled.
 */
internal fun CoroutineScope.asLifecycleOwner(): LifecycleOwner {
    // The owner starts in INITIALIZED and only moves once the launched coroutine runs, so it may
    // not be resumed yet when returned.
    val lifecycleOwner = DialogLifecycleOwner()
    launch {
        try {
            lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
            awaitCancellation()
        } finally {
            // Runs on cancellation too, so observers always see DESTROYED when the scope ends.
            lifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }
    return lifecycleOwner
}
