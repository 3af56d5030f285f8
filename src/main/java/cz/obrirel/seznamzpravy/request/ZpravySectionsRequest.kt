/*
 * Builds the URL of one page of sections filtered by one section type, and turns the response into
 * WrapContent items with that type's layout. offset comes from the constructor, and handleResponse
 * moves it on each full page, so the same instance fetches the next page.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context
import android.net.Uri

import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

/**
 * Sections or topics (by their section type) for the drawer and the discovery tabs, a page of
 * [limit] from [offset].
 */
open class ZpravySectionsRequest(
    app: Context,
    val type: ZPRAVY_SECTION_TYPE,
    val limit: Int,
    override var offset: Int
) : OffsetPagingRequest<WrapContent<ZpravySection>>(app) {

    /**
     * type is the value the backend filters by; layout is the item view for results of this type.
     */
    enum class ZPRAVY_SECTION_TYPE(val type: String, val layout: Int) {
        SECTION("section", R.layout.item_section),
        TOPIC("topic", R.layout.item_topics)
    }

    override var hasNext: Boolean = false

    override fun createRequest(): Request {
        val backend = StringBuilder()
        backend.append(BaseRequest.backend)
        // ${'$'} writes a literal $ in the raw string. For TOPIC the filter is
        // [{"sectionTypes":{"$in":["topic"]}}] before encoding.
        backend.append("/sections?filters=")
            .append(Uri.encode("""[{"sectionTypes":{"${'$'}in":["${type.type}"]}}]"""))
        backend.append("&limit=").append(limit)
        addPagingUrlParam(backend)

        return Request.Builder()
            .url(backend.toString())
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<WrapContent<ZpravySection>> {
        val results = mutableListOf<WrapContent<ZpravySection>>()
        response?.optJSONArray("_items")?.also { items ->
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.let {
                    // Indexes continue from offset and count only entries that are JSON objects.
                    results.add(WrapContent(ZpravySection(it), type.layout, offset + results.size))
                }
            }
            // A full page means more may follow.
            hasNext = results.size == limit
            if (hasNext) offset += results.size
        }
        return results.asFlow()
    }
}
