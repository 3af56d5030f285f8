package unnamed

import android.widget.ProgressBar
import androidx.lifecycle.Observer
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.search.SearchViewmodel

/**
 * When a search fails: the progress is hidden and the results observer of that search is removed.
 */
class ErrorRetryListener(
    private val progress: ProgressBar,
    private val viewModel: SearchViewmodel,
    private val observer: Observer<List<WrapContent<*>>>
) : (ErrorModel) -> Unit {
    override fun invoke(errModel: ErrorModel) {
        progress.setVisible(false)
        // Only this search's observer is removed; other observers of docs keep receiving updates.
        viewModel.docs.removeObserver(observer)
    }
}
