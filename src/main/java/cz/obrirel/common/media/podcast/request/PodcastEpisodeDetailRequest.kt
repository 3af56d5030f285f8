/*
 * Fetches a single episode by ID and emits it as a one-element flow. variables passes only the ID
 * for the query's non-null $id. onData builds a PodcastEpisodeModel from data.episode using the
 * shared episode fragment fields.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

class PodcastEpisodeDetailRequest(
    context: Context,
    val id: String
) : BasePodcastEpisodeRequest<PodcastEpisodeModel>(context) {

    private val episodeDetailQuery =
        "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query episode(${'$'}id: ID!) {  episode(id: ${'$'}id) {    ...EpisodeFragment  }}"

    override val query: String
        get() = episodeDetailQuery

    override val variables: JSONObject get() {
        return JSONObject()
            .put("id", id)
    }

    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        // A missing or non-object episode produces an empty flow, so no model is created.
        val episodeData = data.optJSONObject("episode") ?: return emptyFlow()
        val model = PodcastEpisodeModel(episodeData, context)
        return flowOf(model)
    }
}
