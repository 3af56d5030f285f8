/*
 * Loads the same category and episode set as the request without user data, but asks only for each
 * episode's id and per-user listening state. The subclass supplies order and counts for the
 * categories and their episodes. onData builds category models from the "webCategories" edges and
 * emits them as a flow.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.WebCategoryOrderByInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Base query for loading categories with episodes and their user specific properties
 */
abstract class BasePodcastCategoryEpisodesRequestUserSpecific(context: Context) :
        BasePodcastRequest<PodcastCategoryModel>(context) {

    /**
     *
     * Category ordering
     */
    abstract val categoryOrder: WebCategoryOrderByInput

    /**
     *
     * Number of categories to load
     */
    abstract val categoryTake: Int

    /**
     *
     * Episodes ordering
     */
    abstract val episodesOrderBy: EpisodeOrderByInput

    /**
     *
     * Number of episodes to load
     */
    abstract val episodesTake: Int

    /**
     * The episode fragment has only id and user fields (current time, its timestamp, finished,
     * unlistenedSubscribed) and no title or URLs. It reuses the operation name categoryEpisodes
     * and the same variables as the version without user data.
     */
    @Suppress("SpellCheckingInspection")
    private val categoryEpisodesUserSpecificQuery = "fragment EpisodeFragmentUserSpecific on Episode {    id  user_current_time  finished  user_current_time_timestamp  unlistenedSubscribed}fragment CategoryFragmentWithEpisodesUserSpecific on WebCategory {  id  name  slug  image_url  episodes(    take: \$episodesTake,     orderBy: \$episodesOrderBy  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragmentUserSpecific      }    }  }}query categoryEpisodes(  \$categoryTake: Int,   \$categoryOrder: WebCategoryOrderByInput,   \$episodesTake: Int,   \$episodesOrderBy: EpisodeOrderByInput) {  webCategories (    take: \$categoryTake,     orderBy: \$categoryOrder  ) {    edges {      node {        ...CategoryFragmentWithEpisodesUserSpecific      }    }  }}"

    /**
     * The keys must match the four variables declared in the query above.
     */
    @get:Throws(JSONException::class)
    override val variables: JSONObject get() {
        return JSONObject()
                .put("categoryTake", categoryTake)
                .put("categoryOrder", categoryOrder.toJSONObject())
                .put("episodesTake", episodesTake)
                .put("episodesOrderBy", episodesOrderBy.toJSONObject())
    }

    override val query: String get() {
        return categoryEpisodesUserSpecificQuery
    }

    /**
     * Parses each category node, including its nested episodes, into PodcastCategoryModel;
     * pageInfo and edgeCount are ignored.
     */
    override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
        val result = mutableListOf<PodcastCategoryModel>()

        data.optJSONObject("webCategories").let {
            (it?.optJSONArray("edges")
                    ?: JSONArray()).let { edges ->
                for (i in 0 until edges.length()) {
                    // Edges that are not objects or have no "node" object are skipped without
                    // error.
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

        // The flow emits the finished models in response order; no parsing happens during
        // collection.
        return result.asFlow()
    }
}
