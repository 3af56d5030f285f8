package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.PlainText
import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.request.TrackRequest
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log

internal class RequestCallable constructor(val request: CommonRequest<*, *>) {
    companion object {
        private val TAG = RequestCallable::class.simpleName!!
    }

    /**
     * Get Response based on [request] and complete all uncompleted data if needed.
     * Notice: result is returned synchronously. If you want call it asynchronously,
     * you have to use await or other coroutine calls.
     * @return Filled [Response] from given [request]
     */
    suspend fun call(): Response<*> {
        val response = request.call()
        // when respond is not completed
        val adsResp = response.toAdResponse()

        // Items missing data are completed one at a time with a tracking request, before the
        // response is returned.
        if (adsResp.getUncompletedData().isNotEmpty()) {
            adsResp.getUncompletedData().forEach { uncompletedItem ->
                val completedResponse = uncompletedItem.getUncompletedDataUrl()?.let {
                    // An item without a completion URL is treated as failed and gets null data.
                    TrackRequest(it).call()?.toAdResponse()
                }
                val completedData = completedResponse?.data?.firstOrNull() as? PlainText

                // Only an ok response whose first data item is PlainText completes the item;
                // anything else clears it with null.
                if (completedResponse != null && completedResponse.isOk && completedData != null) {
                    // Only Ad items take the fetched text; other types are logged and left
                    // unchanged.
                    when (uncompletedItem) {
                        is Ad -> uncompletedItem.setCompletableData(completedData.getData())
                        else -> Log.e(TAG, "Unknown uncompletedItem: $uncompletedItem")
                    }
                } else {
                    uncompletedItem.setCompletableData(null)
                }
            }
        }

        return adsResp
    }
}
