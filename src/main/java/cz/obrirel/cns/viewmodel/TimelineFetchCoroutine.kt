/*
 * Runs the view model's request, gathers every emitted item, then on the main dispatcher uses only
 * the first. With that first item it releases the direction lock, clears any error, marks the
 * model initialized, starts the update timer once and hands the result to onResult. If the request
 * is null or emits nothing, none of this state is touched.
 */
package cz.obrirel.cns.viewmodel

import cz.obrirel.cns.model.OnlineTimeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TimelineFetchCoroutine(private val viewModel: OnlineContentViewModel, private val direction: OnlineContentViewModel.OnlinePagingDirection, private val forceRefresh: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = ArrayList<OnlineTimeline?>()
        // Collection runs in the caller's context; only the later launch switches to Main.
        viewModel.request?.call()?.collect { list.add(it) }

        scope.launch(Dispatchers.Main + Job()) {
            list.firstOrNull()?.apply {
                viewModel.directionLock.value = null

                if (viewModel.error.value != null)
                    viewModel.error.value = null

                viewModel.pendingCount.value = viewModel.pendingCount.value

                if (!viewModel.initialized)
                    viewModel.initialized = true

                // A null timerJob means updates have not started yet, so later results do not
                // start a second timer.
                if (viewModel.timerJob == null)
                    viewModel.startTimelineUpdate()

                viewModel.onResult(this, direction, forceRefresh)
            }
        }
    }
}
