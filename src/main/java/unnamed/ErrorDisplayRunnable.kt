package unnamed

import android.view.View
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel

/**
 * Shows an error of [ErrorManager] on the UI thread: mode 0 as an error screen, mode 1 as an error dialog, each in
 * the container its tab gives. Retrying resolves the tab's error and runs its (possibly merged) retry action.
 */
internal class ErrorDisplayRunnable(
    private val mode: Int,
    private val manager: ErrorManager,
    private val model: ErrorModel,
) : Runnable {
    override fun run() {
        // Errors of other tabs are shown when their tab is selected (ErrorManager.onTabChanged).
        if (model.tab != manager.currentTab) return
        // If either reference is empty, nothing is shown and no container is recorded.
        val callbacks = manager.errorCallbacksRef.get() ?: return
        val factory = manager.errorFactoryRef.get() ?: return
        // At press time, retry runs the action of whichever error is then active for the tab,
        // which may have replaced this model. The error is resolved before the action runs.
        val retry = {
            val active = manager.getActiveErrors()[model.tab] ?: model
            manager.resolveError(model.tab)
            active.retryAction.invoke()
        }
        when (mode) {
            0 -> {
                // A null view from the factory aborts quietly; onErrorScreenShow fires only after
                // a screen is actually shown.
                val view = factory.createScreen(callbacks.getErrorScreenContainer(model.tab), model, retry) ?: return
                view.visibility = View.VISIBLE
                manager.errorScreenContainers[model.tab] = view
                callbacks.onErrorScreenShow()
            }
            else -> {
                // Any mode other than 0 shows a dialog, and no show callback follows.
                val view = factory.createDialog(callbacks.getErrorDialogContainer(model.tab), model, retry) ?: return
                view.visibility = View.VISIBLE
                manager.errorDialogContainers[model.tab] = view
            }
        }
    }
}
