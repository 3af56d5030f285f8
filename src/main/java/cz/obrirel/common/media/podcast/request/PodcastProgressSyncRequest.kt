/*
 * Requests the saved listening position, finished flag and timestamp of one episode, and wraps the
 * raw episode object in a MediaProgressWrap.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.model.MediaProgressWrap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

class PodcastProgressSyncRequest(
    context: Context,
    private val mediaIdList: List<String>
) : BasePodcastEpisodeRequest<MediaProgressWrap>(context) {

    override val query: String = """query getEpisode(${"$"}id: ID!) {  episode(id: ${"$"}id) {    id    user_current_time    finished    user_current_time_timestamp  }}"""

    override val variables: JSONObject
        get() = JSONObject().put("id", mediaIdList.firstOrNull())

    override fun onData(data: JSONObject): Flow<MediaProgressWrap> {
        val episode = data.optJSONObject("episode")
        // The episode object is passed on unchanged, even when it is null.
        return flowOf(MediaProgressWrap(episode, true))
    }

}
