/*
 * A StaticContent variant whose settings arrive as a JSON string in properties.cssMediaQuery. The
 * JSON constructor parses it for tagId and contentTitle, and tagId also travels through the Parcel
 * and serves as id.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import org.json.JSONObject

class PodcastStaticContent: StaticContent {
    var tagId: String? = null
    var podcasts: List<PodcastEpisodeModel>? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory) {
        // If cssMediaQuery is null, tagId stays null. Otherwise optString yields an empty string
        // for a missing key, and a string that isn't a JSON object makes JSONObject throw.
        properties?.cssMediaQuery?.let {
            with(JSONObject(it)) {
                tagId = optString("tagId")
                contentTitle = optString("title")
            }
        }
    }

    constructor(parcel: Parcel): super(parcel) {
        tagId = parcel.readString()
    }

    /**
     * id is tagId, replacing the inherited value.
     */
    override val id: String?
        get() = tagId

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(tagId)
    }

    companion object CREATOR : Parcelable.Creator<PodcastStaticContent> {
        override fun createFromParcel(parcel: Parcel): PodcastStaticContent = PodcastStaticContent(parcel)
        override fun newArray(size: Int): Array<PodcastStaticContent?> = arrayOfNulls(size)
    }
}
