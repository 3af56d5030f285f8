/*
 * Builds the timelines URL for one continual uid, adding an article-class filter, excluded items,
 * an optional age-restriction parameter and a nextItems limit. handleResponse parses only the
 * first timeline. It sets hasNext from the count of documents not yet shown and, when more remain,
 * stores the last document uid as the paging position.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.Timeline
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

import org.json.JSONObject

class ZpravyTimelineRequest(
    context : Context,
    continualUid: String,
    limit: Int = 20,
    excludeItems: List<String>? = null
) : StartDocumentPagingRequest<Timeline>(context) {

    override var hasNext: Boolean = false
    var continualUid: String = continualUid
    var limit: Int = limit
    override var lastItemId: Int = Int.MIN_VALUE
    override var lastItemDates: String? = ""
    val excludeItems = excludeItems
    /**
     * The raw string holds a Mongo-style $in condition on _cls, and ${'$'} emits a literal dollar
     * sign inside the Kotlin template.
     */
    private val articleTypeFilter = """"_cls":{"${'$'}in":["ArticlePublished","StoryArticlePublished"]}"""

    override fun createRequest(): Request {
        val url = StringBuilder()
        url.append(BaseRequest.backend)
        url.append("/timelines?itemIds=${continualUid}")
        // The class filter is added only when continualUid is non-empty, but itemIds is always
        // written.
        if (continualUid.isNotEmpty()) {
            url.append("&filters=[{${articleTypeFilter}}]")
        }

        excludeItems?.also {
            // A null or empty exclusion list adds no parameter, and otherwise the ids are
            // comma-joined into one value.
            if (it.isNotEmpty()) {
                url.append("&excludedItems=${it.joinToString(separator = ",")}")
            }
        }

        val ageRestrictedContent = getAgeRestrictedContentParam(context)
        if (ageRestrictedContent != null) {
            url.append(ageRestrictedContent)
        }
        url.append("&nextItems=${limit}")
        addPagingUrlParam(url)
        // Parsing the string with OkHttp's HttpUrl canonicalizes the URL text before it is built
        // into the request.
        return Request.Builder().url(url.toString().toHttpUrlOrNull()?.newBuilder()?.build().toString())
            .build()
    }

    override fun getAgeRestrictedContentParam(context: Context?): String? {
        // When the config provider is disabled, this returns null, so createRequest appends
        // nothing.
        return if (IAgeRestricted.ageRestrictedConfigProvider.isEnabled) {
            super.getAgeRestrictedContentParam(context)
        } else {
            null
        }
    }

    override fun handleResponse(response: JSONObject?): Flow<Timeline> {
        val timelines = mutableListOf<Timeline>()
        // The whole response is kept in rawJson before parsing, even when _items is absent.
        rawJson = response
        response?.optJSONArray("_items")?.also { items ->
            if (items.length() > 0) {
                // Only the first timeline is parsed, and any further entries in _items are
                // ignored.
                Timeline(items.getJSONObject(0)).also { timeline ->
                    timelines.add(timeline)
                    // A missing documentsMeta or count counts as 0, so hasNext is false. For
                    // example, a count of 5 sets hasNext to true.
                    hasNext = (timeline.documentsMeta?.nextItemsNotShownCount ?: 0) > 0
                    if (hasNext) {
                        // When more items remain, the last document uid becomes lastItemId and
                        // lastItemDates is cleared. When nothing remains, both keep their previous
                        // values.
                        lastItemId = timeline.documents.last().uid
                        lastItemDates = null
                    }
                }
            }
        }

        return timelines.asFlow()
    }
}
