/*
 * Builds the URL of one page of authors and turns the response into WrapContent items shown with
 * item_author. topFilter and the paging state are read when the request is built, and
 * handleResponse updates hasNext and offset for the next page.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context
import android.net.Uri

import cz.obrirel.cns.model.Author
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

/**
 * Authors for the discovery tab, a page of [limit]; [topFilter] asks for the top authors only,
 * the others only, or all.
 */
class ZpravyAuthorsRequest(context: Context, val limit: Int = 20) :
    OffsetPagingRequest<WrapContent<Author>>(context) {

    enum class TOP_FILTER_ENUM {
        ALL,
        TOP,
        NOTOP
    }

    var topFilter = TOP_FILTER_ENUM.ALL

    override var hasNext: Boolean = false
    override var offset: Int = 0

    override fun createRequest(): Request {
        val backend = StringBuilder()
        backend.append(BaseRequest.backend)
        backend.append("/authors?limit=").append(limit)
        when (topFilter) {
            // The filter is JSON, URL-encoded into the query; ALL sends no filter.
            TOP_FILTER_ENUM.TOP -> backend.append("&filters=").append(Uri.encode("""[{"isTop":true}]"""))
            TOP_FILTER_ENUM.NOTOP -> backend.append("&filters=").append(Uri.encode("""[{"isTop":false}]"""))
            TOP_FILTER_ENUM.ALL -> {}
        }
        // The base class appends its paging parameters after the filters.
        addPagingUrlParam(backend)

        return Request.Builder()
            .url(backend.toString())
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<WrapContent<Author>> {
        val results = mutableListOf<WrapContent<Author>>()
        response?.optJSONArray("_items")?.also { items ->
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.let {
                    // Each item's index continues from offset, e.g. offset 20 and the third author
                    // give 22.
                    results.add(WrapContent(Author(it), R.layout.item_author, offset + results.size))
                }
            }
            // Only a full page sets hasNext and moves offset. E.g. with limit 20, 20 authors move
            // offset to 20, while 15 leave it. A response without _items leaves both unchanged.
            hasNext = results.size == limit
            if (hasNext) offset += results.size
        }
        return results.asFlow()
    }
}
