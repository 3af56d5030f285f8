/*
 * Base for single-episode requests that records in MediaUtils whether an episode exists on the
 * server, judged from each response or error.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.error.GraphqlErrorModel
import cz.obrirel.common.media.util.MediaUtils
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

abstract class BasePodcastEpisodeRequest<T : Any>(context: Context) : BasePodcastRequest<T>(context) {

    override fun handleGraphQLError(errorModel: GraphqlErrorModel) {
        super.handleGraphQLError(errorModel)
        // Runs after the parent handling. The entity id from the error is the episode marked
        // unavailable, and nothing is marked when context is null.
        if (errorModel.status == 404) {
            // mark episode we failed to load as not available if 404 is returned
            context?.let {
                MediaUtils.updateMediaRemoteAvailability(
                    it,
                    errorModel.entityId.toString(),
                    false
                )
            }
        }
    }

    override fun handleResponse(response: JSONObject?): Flow<T> {
        // mark episode we received response from as available
        context?.apply {
            // Reads the id from data.episode before the parent processes the response, so
            // availability is recorded even if later handling fails.
            response?.optJSONObject("data")?.optJSONObject("episode")?.optString("id")?.let {
                MediaUtils.updateMediaRemoteAvailability(
                    this,
                    it,
                    true
                )
            }
        }
        return super.handleResponse(response)
    }

}
