/*
 * Requests one page of podcast categories at a time and keeps paging state in fields inherited
 * from the paging base class. Each call builds its variables from the base variables plus the
 * order and page size. parseData then updates edgeCount, cursor and hasNext from the response, so
 * it must run after each page for the next request to continue where this one ended.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.request.query.order.WebCategoryOrderByInput
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Base request for loading only podcast categories (without episodes), paged
 */
abstract class BasePodcastCategoriesRequest(context: Context) : BasePodcastPagingRequest<PodcastCategoryModel>(context) {
    /**
     *
     * Category order
     */
    abstract val categoryOrder: WebCategoryOrderByInput

    /**
     *
     * Number of categories to load
     */
    abstract val take: Int

    /**
     *
     * Podcast Categories query
     */
    @Suppress("SpellCheckingInspection")
    private val categoriesQuery = "fragment CategoryFragment on WebCategory {  id  name  slug  image_url}query webCategories(  \$cursor: Cursor,   \$categoryOrder: WebCategoryOrderByInput,   \$skip: Int,   \$take: Int) {  webCategories(    cursor: \$cursor,     orderBy: \$categoryOrder,     skip: \$skip,     take: \$take  ) {    edgeCount    pageInfo {      endCursor      hasNextPage    }    edges {      node {        ...CategoryFragment      }    }  }}"


    /**
     * Adds the order and page size to the base variables. The query also declares $cursor and
     * $skip, which this getter does not set itself.
     */
    @get:Throws(JSONException::class)
    override val variables: JSONObject get() {
        return super.variables
                .put("categoryOrder", categoryOrder.toJSONObject())
                .put("take", take)
    }

    override val query: String get() {
        return categoriesQuery
    }

    /**
     *
     * Parses posted data
     *
     * @param data The data to parse, not null
     */
    override fun parseData(data: JSONObject): List<PodcastCategoryModel> {
        val result = mutableListOf<PodcastCategoryModel>()

        // If "webCategories" is missing, edgeCount becomes null and the result is empty.
        data.optJSONObject("webCategories").let {
            edgeCount = it?.optInt("edgeCount")

            it?.optJSONObject("pageInfo").let {
                // The end cursor of this page becomes the starting point for the next request.
                cursor = it?.optString("endCursor")
                // If pageInfo exists but has no "hasNextPage", the previous hasNext is kept. If
                // pageInfo is missing entirely, hasNext becomes true. For example,
                // {hasNextPage:false} stops paging.
                hasNext = it?.optBoolean("hasNextPage", hasNext) ?: true
            }

            (it?.optJSONArray("edges")
                    ?: JSONArray()).let { edges ->
                for (i in 0 until edges.length()) {
                    // Non-object edges and edges without a "node" are skipped and not counted.
                    edges.optJSONObject(i)?.let { edge ->
                        edge.optJSONObject("node")?.let { node ->
                            PodcastCategoryModel(node, context).let {
                                result.add(it)
                            }
                        }
                    }
                }
            }
        }

        // Categories are returned in response order, possibly as an empty list.
        return result
    }
}
