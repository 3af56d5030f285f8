/*
 * Fetches an episode's stream URL and, when withAds is set, its channel's advert settings, then
 * maps the response into a single PodcastPlaybackData. The query text is fixed at construction by
 * withAds. The variables carry the episode id. onData reads the episode object into the model
 * along with the constructor's adSite.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

open class PodcastPlaybackDataRequest(
    context: Context,
    id: String,
    withAds: Boolean,
    private val adSite: String = MediaConstants.PODCAST_DEFAULT_AD_SITE
) : BasePodcastEpisodeRequest<PodcastPlaybackData>(context) {
    private val episodeId = id

    /**
     * The query is chosen once here, so onData must handle a response with no channel block.
     * Without ads, every channel lookup falls back to null or false.
     */
    override val query: String = if (withAds) {
        """query getSpl(${"$"}id: ID!) {  episode(id: ${"$"}id) {    spl_url    channel {       advert_section       advert_zone_id       advert_preroll       advert_midroll       advert_postroll    }  }}"""
    } else {
        """query getSpl(${"$"}id: ID!) {  episode(id: ${"$"}id) {    spl_url  }}"""
    }

    override val variables: JSONObject
        get() = JSONObject()
            .put(
                "id", episodeId
            )

    override fun onData(data: JSONObject): Flow<PodcastPlaybackData> {
        val episode = data.optJSONObject("episode")

        val splUrl = episode?.optString("spl_url") ?: ""
        val channel = episode?.optJSONObject("channel")
        // When a channel is present but a field is absent, org.json returns 0 for the zone id and
        // an empty string for the section, not null. Null only results from a missing channel.
        val zoneId = channel?.optLong("advert_zone_id")
        val section = channel?.optString("advert_section")
        // Each advert flag defaults to false when the channel or the field is missing.
        val preroll: Boolean = channel?.optBoolean("advert_preroll") ?: false
        val midroll: Boolean = channel?.optBoolean("advert_midroll") ?: false
        val postroll: Boolean = channel?.optBoolean("advert_postroll") ?: false

        val model =
            PodcastPlaybackData(splUrl, zoneId, section, adSite, preroll, midroll, postroll)
        // An episode without a stream URL is reported as an error and yields nothing
        if (episode != null && splUrl.isEmpty()) {
            (graphQLErrorHandler.get() as? IGraphQLErrorListener)?.generalError("", 0)
            // The error listener is called only when it implements IGraphQLErrorListener;
            // otherwise the empty flow is returned silently.
            return emptyFlow()
        } else {
            return flowOf(model)
        }

    }
}
