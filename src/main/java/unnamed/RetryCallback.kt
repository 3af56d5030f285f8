package unnamed

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel

/**
 * The retry of the error screen of a document detail: loads the document again.
 */
class RetryCallback(
    private val viewModel: DetailViewModel,
    private val docId: String,
    private val listener: IErrorHandler?
) : () -> Unit {
    override fun invoke() {
        // The same error handler is passed on, and it may be null.
        viewModel.fetch(docId, listener)
    }
}
