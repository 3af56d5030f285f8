package unnamed

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.seznamzpravy.discovery.authors.AuthorsViewmodel
import cz.obrirel.seznamzpravy.request.ZpravyAuthorsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the top authors, then hands them to the view model on the main thread (AuthorsFetchAction),
 * which goes on with the paged list of the other authors.
 */
class FetchAuthorsCoroutine(
    private val request: ZpravyAuthorsRequest,
    private val viewmodel: AuthorsViewmodel,
    private val errorHandler: IErrorHandler?,
    private val page: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The whole flow is collected on IO before anything is shown, so the view model receives
        // the full list at once.
        val items = withContext(Dispatchers.IO) { request.call().toList() }
        // Launched in the caller's scope, so cancelling that scope also drops the hand-off. A
        // failure in call() throws out of invoke before this line.
        scope.launch(Dispatchers.Main, block = AuthorsFetchAction(viewmodel, items, errorHandler, page))
    }
}
