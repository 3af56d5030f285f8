/*
 * Puts the homepage into its error state: it hides the shimmer, sets the error flag, and clears
 * fetching.
 */
package unnamed

import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel

internal class HomepageErrorAction(private val viewModel: HomepageViewModel) {
    suspend fun run() {
        viewModel.adapter.hideShimmer()
        viewModel.showError.setValue(true)
        viewModel.fetching.set(false)
    }
}
