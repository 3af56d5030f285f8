/*
 * Looks up one web category by its slug and emits it as a PodcastCategoryModel.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastCategoryModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

class PodcastWebcategoryBySlugRequest(
    context: Context,
    val slug: String,
) : BasePodcastRequest<PodcastCategoryModel>(context) {

    override val query: String = """fragment CategoryFragment on WebCategory {  id  name  slug  image_url}query GetCategoryBySlug(${'$'}slug: String!) {  webCategoryBySlug(slug: ${'$'}slug) {    ...CategoryFragment  }}"""

    /**
     * The slug fills the query's required String! variable.
     */
    override val variables: JSONObject get() = JSONObject()
        .put("slug", slug)


    override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
        // If the response holds no webCategoryBySlug object, the flow completes without items, so
        // collectors must handle an empty result.
        val category = data.optJSONObject("webCategoryBySlug")
            ?: return emptyFlow()
        return flowOf(PodcastCategoryModel(category, context))
    }
}
