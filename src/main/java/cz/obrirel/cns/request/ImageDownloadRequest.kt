/*
 * Downloads an image URL with the shared default OkHttp client and returns the response body, or
 * null when the call throws.
 */
package cz.obrirel.cns.request

import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class ImageDownloadRequest(var imageUrl: String) {

    /**
     * Read from BaseRequest on every access rather than kept in this object.
     */
    private val client: OkHttpClient
        get() = BaseRequest.getDefaultClient()

    suspend fun call(): ResponseBody? {
        val request = Request.Builder()
                .url(imageUrl)
                .build()
        return try {
            // supervisorScope waits for the blocking call to finish and does not fail on its
            // error, so the error comes out of await and is caught below.
            supervisorScope { async { client.newCall(request).execute().body } }.await()
        } catch(e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
