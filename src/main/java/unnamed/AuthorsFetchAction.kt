/*
 * A suspend function object that, run inside a coroutine scope, first hands the prepared author
 * items to the view model, then clears the view model's lock, and only then asks it to fetch the
 * stored page.
 */
package unnamed

import cz.obrirel.cns.model.Author
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.authors.AuthorsViewmodel
import kotlinx.coroutines.CoroutineScope

class AuthorsFetchAction(
    private val viewmodel: AuthorsViewmodel,
    private val items: List<WrapContent<Author>>,
    private val errorHandler: IErrorHandler?,
    private val page: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewmodel.onResult(items)
        viewmodel.lock = false
        viewmodel.fetch(errorHandler, page, false)
        return
    }
}
