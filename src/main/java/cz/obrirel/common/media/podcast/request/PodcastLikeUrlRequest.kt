/*
 * Refreshes the like-button and discussion URLs of an existing episode by querying the episode by
 * its id. Instead of building a new model, onData writes both URLs into the passed-in episode and
 * emits that same instance.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

open class PodcastLikeUrlRequest(
    context: Context,
    private val episode: PodcastEpisodeModel
): BasePodcastEpisodeRequest<PodcastEpisodeModel>(context) {

    private val likeUrlQuery =
        "query getLike(${'$'}id: ID!) {  episode(id: ${'$'}id){    likeButtonUrl    id    discussionUrl  }}"

    override val query: String
        get() = likeUrlQuery

    override val variables: JSONObject get() {
        return JSONObject()
            .put("id", episode.id)
    }

    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        // If episode is absent, both fields are set to null. If it is present but a key is
        // missing, optString stores an empty string instead.
        val episodeData = data.optJSONObject("episode")
        val discussionUrl = episodeData?.optString("discussionUrl")
        val likeUrl = episodeData?.optString("likeButtonUrl")
        episode.discussionUrl = discussionUrl
        episode.likeButtonUrl = likeUrl
        return flowOf(episode)
    }
}
