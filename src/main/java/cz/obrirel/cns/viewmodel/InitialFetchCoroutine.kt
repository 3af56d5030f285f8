/*
 * Starts the first load as a suspend block, fetching upward with forced refresh through the given
 * view model.
 */
package cz.obrirel.cns.viewmodel

import kotlinx.coroutines.CoroutineScope

class InitialFetchCoroutine(private val viewModel: OnlineContentViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetch(OnlineContentViewModel.OnlinePagingDirection.UP, true)
    }
}
