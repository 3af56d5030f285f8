/*
 * Loads one page of an online timeline, either forward or backward from a start document, and
 * emits the first returned timeline.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.IPagingRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class ZpravyOnlineTimelineRequest(
    context: Context,
    var continualUid: String,
    var startDocumentId: String?,
    var direction: OnlineContentViewModel.OnlinePagingDirection,
    var limit: Int,
    var excludes: List<String>?
) : BaseAuthRequest<OnlineTimeline>(context), IPagingRequest {

    /**
     * Starts false and is not changed in this class.
     */
    override var hasNext: Boolean = false
    //excludes are passed directly in request
    override fun getPagingParam(): String = ""
    override fun getPagingValue(): String = ""

    /**
     * Only delegates to the base class.
     */
    override fun addPagingUrlParam(builder: StringBuilder): StringBuilder {
        return super.addPagingUrlParam(builder)
    }

    override fun createRequest(): Request {
        val builder = StringBuilder()
        builder.apply {
            append(BaseRequest.backend)
            // Every part ends with "&", and the last one is trimmed after the URL is built.
            append("/timelines?itemIds=$continualUid&")
            startDocumentId?.apply {
                append("pageItemIds=$startDocumentId&")
            }
            when (direction) {
                OnlineContentViewModel.OnlinePagingDirection.DOWN -> append("nextItems=$limit&")
                // UP asks for earlier items and explicitly zero later ones.
                OnlineContentViewModel.OnlinePagingDirection.UP -> append("prevItems=$limit&nextItems=0&")
                else -> {}
            }
            excludes?.apply {
                // An empty list still adds "excludedItems=&".
                append("excludedItems=${joinToString(",", postfix = "&")}")
            }
            getAgeRestrictedContentParam(context)?.apply {
                append(this)
            }
        }
        val httpUrl = builder.toString().toHttpUrlOrNull()
        // OkHttp parses and re-serializes the URL, then the trailing "&" is dropped; for uid
        // "abc", no start and DOWN with limit 20, ".../timelines?itemIds=abc&nextItems=20&"
        // becomes "...nextItems=20".
        val url = httpUrl?.newBuilder()?.build().toString().dropLast(1)

        return Request.Builder()
            .url(url)
            .build()
    }

    override fun getAgeRestrictedContentParam(context: Context?): String? {
        // The age-restriction parameter is added only while the shared config provider reports the
        // feature enabled.
        return if (IAgeRestricted.ageRestrictedConfigProvider.isEnabled) {
            super.getAgeRestrictedContentParam(context)
        } else null
    }

    override fun handleResponse(response: JSONObject?): Flow<OnlineTimeline> {
        val result = arrayListOf<OnlineTimeline>()

        rawJson = response
        // Only the first element of _items is used; an empty or missing array yields an empty
        // flow.
        val documents = response?.optJSONArray("_items") ?: JSONArray()
        if (documents.length() > 0) {
            val item = OnlineTimeline(documents.getJSONObject(0))
            result.add(item)
        }

        return result.asFlow()
    }
}
