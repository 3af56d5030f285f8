/*
 * Passes each non-null ad response to the callback in list order, with its index and a flag for
 * the final slot; null entries and cast failures are only logged and skipped.
 */
package unnamed

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.AdvertsCallback

class AdvertsDispatcher(private val responses: List<Response<*>?>,
                        private val callback: AdvertsCallback) {
    @Suppress("UNCHECKED_CAST")
    fun dispatch() {
        for ((index, response) in responses.withIndex()) {
            try {
                val lastIndex = responses.size - 1
                if (response == null) {
                    Log.e(AdLoader.TAG, "null response at index=$index")
                    continue
                }
                // The flag compares against the list's last index, so when the final entry is null
                // no call receives true.
                callback.done(response as Response<Ad>, index, index == lastIndex)
            } catch (e: ClassCastException) {
                Log.e(AdLoader.TAG, "ClassCastException e=${e.message}")
            }
        }
    }
}
