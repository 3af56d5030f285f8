/*
 * Builds an offset-paged backend search URL and turns each response into WrapContent rows: a meta
 * header on the first page, then one row per document with an online or regular layout.
 * handleResponse updates hasNext and offset after each page, so paging moves forward only when
 * responses are handled in order.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context
import android.net.Uri

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

class ZpravySearchRequest(context: Context, val query: String, val limit: Int) :
    OffsetPagingRequest<WrapContent<*>>(context) {

    override var hasNext: Boolean = false
    override var offset: Int = 0

    override fun createRequest(): Request {
        val backend = StringBuilder()
        backend.append(BaseRequest.backend)
        // Uri.encode keeps spaces and reserved characters in the query from breaking the URL.
        backend.append("/search?query=").append(Uri.encode(query))
        backend.append("&limit=").append(limit)
        backend.append("&suggest=1")
        // The embedded list joins the query string here, and then the paging parameter is appended
        // last.
        backend.append(requestEmbeddedToString)
        addPagingUrlParam(backend)

        return Request.Builder()
            .url(backend.toString())
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<WrapContent<*>> {
        // A missing _meta object falls back to an empty JSONObject, so Meta is always built.
        val meta = Meta(response?.optJSONObject("_meta") ?: JSONObject())
        val results = mutableListOf<WrapContent<*>>()
        var firstItem = 0
        if (offset == 0) {
            // The header goes in only at offset 0, and firstItem records that it is there so it is
            // not counted as a document.
            results.add(0, WrapContent(meta, R.layout.search_meta_item, 0))
            firstItem = 1
        }
        response?.optJSONArray("_items")?.also { items ->
            val count = items.length()
            for (i in 0 until count) {
                Document(items.optJSONObject(i)).also { document ->
                    document.meta = meta
                    // The list size before the add is passed, which is the index the new row
                    // takes.
                    results.add(
                        WrapContent(
                            document,
                            if (document.isOnline()) R.layout.item_document_online else R.layout.item_document,
                            results.size
                        )
                    )
                }
            }
            // Example with limit 10: the first page has the header plus 10 documents, 11 == 10 +
            // 1, so hasNext is true and offset becomes 10. A later page with 7 documents gives
            // hasNext only if meta.nextItems is set. If _items is missing, neither value changes.
            hasNext = limit + firstItem == results.size || meta.nextItems
            if (hasNext) {
                offset += results.size - firstItem
            }
        }

        return results.asFlow()
    }

    override val requestEmbedded = listOf("posts", "authors", "sections", "caption.caption")
}
