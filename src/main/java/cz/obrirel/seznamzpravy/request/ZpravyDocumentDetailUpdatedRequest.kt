/*
 * Fetches just a document's last-update date and emits it once as a Long from
 * CnsUtil.getTimestamp.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import okhttp3.Request

import org.json.JSONObject

class ZpravyDocumentDetailUpdatedRequest(context: Context, private val uid: String): BaseAuthRequest<Long>(context) {
    private val projections = listOf("dateOfLastUpdate")

    override fun createRequest(): Request {
        val url = "${BaseRequest.backend}/documents/${uid}?${requestProjectionsToString}"
        return Request.Builder()
            .url(url)
            .build()
    }

    /**
     * Limits the response to dateOfLastUpdate only.
     */
    override val requestProjections: List<String> get() = projections

    override fun handleResponse(response: JSONObject?): Flow<Long> {
        // A missing field gives optString's empty string, while a null response passes null to
        // getTimestamp.
        return flowOf(CnsUtil.getTimestamp(response?.optString("dateOfLastUpdate")))
    }
}
