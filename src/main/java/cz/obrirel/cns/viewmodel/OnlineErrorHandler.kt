/*
 * Callback for an ErrorModel from any thread; it launches on the view model's scope so the error
 * LiveData is written on the main dispatcher.
 */
package cz.obrirel.cns.viewmodel

import cz.obrirel.common.error.ErrorModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnlineErrorHandler(private val viewModel: OnlineContentViewModel) : (ErrorModel) -> Unit {
    override fun invoke(err: ErrorModel) {
        viewModel.launch(Dispatchers.Main + Job()) {
            viewModel.error.value = err
        }
    }
}
