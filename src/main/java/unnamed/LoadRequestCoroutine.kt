/*
 * Runs an advert request in the calling coroutine and, when a loader is given, passes the response
 * to it through an AdvertCallback on the main dispatcher.
 */
package unnamed

import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.AdvertCallback
import cz.obrirel.ads.worker.IAdvertLoader
import cz.obrirel.ads.worker.RequestCallable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadRequestCoroutine(request: CommonRequest, caller: IAdvertLoader?) {
    try {
        val callable: RequestCallable = RequestCallable(request)
        // A result that is not a Response throws ClassCastException, which is logged under
        // AdLoader.TAG, and then nothing is delivered; other exceptions from call() are not caught
        // here.
        val response: Response = callable.call() as Response
        if (caller != null) {
            val callback = AdvertCallback(caller)
            // The response is handed to the loader on the main thread.
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    } catch (e: ClassCastException) {
        Log.e(AdLoader.TAG, "ClassCastException e=" + e.message)
    }
}
