/*
 * Loads drawer sections from the offline store and hands them to the view model. When the store
 * has nothing, it asks the view model to fetch instead.
 */
package unnamed

import android.app.Application

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.drawer.DrawerViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoadCachedSectionsCoroutine (
	private val viewmodel: DrawerViewmodel,
	private val errorHandler: IErrorHandler,
	private val position: Int,
	private val forceRefresh: Boolean
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		viewmodel.getApplication<Application>().let {
			// Each raw item must be a JSONObject, or the cast throws. Each one is flagged as
			// cached and wrapped with its index.
			OfflineManager.getInstance(it).getSectionsRaw().mapIndexed { index, item ->
				WrapContent(ZpravySection(item as JSONObject).also { section -> section.fromCache = true }, 0, index)
			}.takeIf { it.isNotEmpty() }?.apply {
				// The fresh Job detaches this launch from the caller scope's job, and the Main
				// dispatcher delivers the result on the UI thread.
				scope.launch(Dispatchers.Main + Job()) {
					viewmodel.onResult(this@apply)
				}
			} ?: viewmodel.fetch(errorHandler, position, forceRefresh)
		}
	}
}
