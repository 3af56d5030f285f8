/*
 * Suspend action that publishes an error model, clears the direction lock and then releases the
 * update subscription of an online content view model.
 */
package unnamed

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel

class ErrorResetter(
    private val viewModel: OnlineContentViewModel,
    private val model: ErrorModel
) {
    suspend operator fun invoke() {
        viewModel.error.value = model
        viewModel.directionLock.value = null
        viewModel.releaseUpdateSub()
    }
}
