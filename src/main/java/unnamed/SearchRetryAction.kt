package unnamed

import android.app.Activity
import cz.obrirel.seznamzpravy.discovery.search.SearchManager

/**
 * The retry of a failed search: runs the same search again.
 */
class SearchRetryAction(
    private val searchManager: SearchManager,
    private val activity: Activity,
    private val query: String?,
    private val submit: Boolean
) : () -> Unit {
    override fun invoke() {
        searchManager.performSearch(activity, query, submit)
    }
}
