package unnamed

import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail

/**
 * Shows a loaded document detail (from the offline store or the network, before or after its votes
 * and comment count are added) by handing it to the view model on the main thread.
 */
class DetailStoreTask(
    private val detailViewModel: DetailViewModel,
    private val detail: ZpravyDocumentDetail
) : Runnable {
    override fun run() {
        // Setting value rather than posting it must happen on the main thread, which is why this
        // is a Runnable.
        detailViewModel.detailLD.value = detail
    }
}
