/*
 * Describes an embedded podcast episode by content and config ids and loads the episode model on
 * demand through an authenticated request. Only the two ids travel through a parcel. The loaded
 * media model is lost there, so fetch must run again after unparcelling before getWrappedModel
 * returns anything.
 */
package cz.obrirel.cns.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.PodcastEpisodeDetailRequest
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONObject
import unnamed.ComposeUpdaters

class PodcastEmbedData : IModelWrapper<IBaseMediaModel>, Parcelable {

    var mediaModel: IBaseMediaModel? = null
    var contentId: String? = null
    var configId: String? = null

    constructor(obj: JSONObject) {
        // optLong gives 0 for a missing or non-numeric key, so contentId becomes "0" rather than
        // null in that case.
        contentId = obj.optLong("contentId").toString()
        configId = ComposeUpdaters.optString(obj, "configId", "optString(...)", CnsUtil)
    }

    override fun getWrappedModel(): IBaseMediaModel? {
        return mediaModel
    }

    /**
     * The read order contentId then configId must mirror writeToParcel.
     */
    constructor(parcel: Parcel) {
        contentId = parcel.readString()
        configId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Does nothing without a content id; otherwise it takes the first episode from the request's
     * result, leaving mediaModel null if the call yields nothing or no episode.
     */
    suspend fun fetch(context: Context) {
        val contentId = contentId ?: return
        val request: BaseAuthRequest<PodcastEpisodeModel> = PodcastEpisodeDetailRequest(context, contentId)
        mediaModel = request.call()?.firstOrNull()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(configId)
    }

    companion object CREATOR : Parcelable.Creator<PodcastEmbedData> {
        override fun createFromParcel(parcel: Parcel): PodcastEmbedData {
            return PodcastEmbedData(parcel)
        }

        override fun newArray(size: Int): Array<PodcastEmbedData?> {
            return arrayOfNulls(size)
        }
    }
}
