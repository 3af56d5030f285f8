package unnamed

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel

/**
 * When loading a document detail fails, loads it once more preferring the offline copy (unless the
 * failed load already did).
 */
class OfflineFallbackCallback(
    private val forceOfflineIfPossible: Boolean,
    private val viewModel: DetailViewModel,
    private val docId: String,
    private val listener: IErrorHandler?
) : (ErrorModel) -> Unit {
    override fun invoke(errModel: ErrorModel) {
        // The retry passes true, so if it fails and reaches this callback again, it stops here
        // instead of looping. errModel is not used.
        if (!forceOfflineIfPossible) {
            viewModel.fetch(docId, listener, forceOfflineIfPossible = true)
        }
    }
}
