/*
 * Loads a fixed number of categories, each with its first episodes, in one request without any
 * user progress fields. The subclass supplies the category and episode order and counts, which
 * fill the four query variables. onData turns the "webCategories" edges into category models and
 * emits them as a flow. Paging data such as edgeCount and pageInfo in the response is not read.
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
 * Base query for loading categories and their episodes, without user specific data
 */
abstract class BasePodcastCategoryEpisodesRequestNoUser(context: Context) :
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
     * The query has no cursor or skip variables, so it always returns the first categoryTake
     * categories, each limited to its first episodesTake episodes. The episode fragment asks for
     * listing data and channel basics but no listening position or finished state.
     */
    @Suppress("SpellCheckingInspection")
    private val categoryEpisodesNoUserQuery = "fragment EpisodeFragmentNoUser on Episode {    id  spl_url  duration  title  image_url  publication_date  episode  link  rank  permalink  likeButtonUrl  discussionUrl  channel {    id    title    image_url  }}fragment CategoryFragmentWithEpisodesNoUser on WebCategory {  id  name  slug  image_url  episodes(    take: \$episodesTake,     orderBy: \$episodesOrderBy  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragmentNoUser      }    }  }}query categoryEpisodes(  \$categoryTake: Int,   \$categoryOrder: WebCategoryOrderByInput,   \$episodesTake: Int,   \$episodesOrderBy: EpisodeOrderByInput) {  webCategories (    take: \$categoryTake,     orderBy: \$categoryOrder  ) {    edges {      node {        ...CategoryFragmentWithEpisodesNoUser      }    }  }}"

    /**
     * Builds a fresh object on each access; the four keys must match the variable names declared
     * in the query.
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
        return categoryEpisodesNoUserQuery
    }

    /**
     * Each category node, including its nested episodes object, is passed whole to
     * PodcastCategoryModel to parse.
     */
    override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
        val result = mutableListOf<PodcastCategoryModel>()

        data.optJSONObject("webCategories").let {
            (it?.optJSONArray("edges")
                    ?: JSONArray()).let { edges ->
                for (i in 0 until edges.length()) {
                    // Edges that are not objects or have no "node" are skipped, so fewer models
                    // than categoryTake may come back.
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

        // The whole list is parsed before it is returned; collecting the flow then emits the
        // finished models in response order.
        return result.asFlow()
    }
}
