/*
 * Fetches in the stored direction and refresh mode, then restarts timeline updates, as one plain
 * callback.
 */
package cz.obrirel.cns.viewmodel

class OnlineFetchTask(private val viewModel: OnlineContentViewModel, private val direction: OnlineContentViewModel.OnlinePagingDirection, private val forceRefresh: Boolean) : () -> Unit {
    override fun invoke() {
        viewModel.apply {
            fetch(direction, forceRefresh)
            startTimelineUpdate()
        }
    }
}
