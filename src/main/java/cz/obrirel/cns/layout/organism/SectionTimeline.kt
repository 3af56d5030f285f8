/*
 * Describes one timeline section parsed from a JSON item, exposing its id, item limit and title
 * through the overridden Organism properties and carrying them across a Parcel.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SectionTimeline : Organism {


    var sectionId: String? = null

    var sectionLimit = 0

    var sectionTitle: String? = null

    constructor(obj: JSONObject?) : super(obj) {
        // All three fields are set only when a "timeline" object exists; the title is read inside
        // this branch, so a title without a timeline is ignored.
        obj?.optJSONObject("timeline")?.let { timeline ->
            obj.optJSONObject("title")?.let { title ->
                sectionTitle = title.optString("text")
            }
            // A missing "section" key yields an empty string, giving the bare id "section_".
            sectionId = "section_" + timeline.optString("section")
            // optInt gives 0 when the key is absent.
            sectionLimit = timeline.optInt("limit")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The read order of id, limit and title must match writeToParcel.
        sectionId = parcel.readString()
        sectionLimit = parcel.readInt()
        sectionTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(sectionId)
        parcel.writeInt(sectionLimit)
        parcel.writeString(sectionTitle)
    }

    companion object CREATOR : Parcelable.Creator<SectionTimeline> {
        override fun createFromParcel(parcel: Parcel): SectionTimeline {
            return SectionTimeline(parcel)
        }

        override fun newArray(size: Int): Array<SectionTimeline?> {
            return arrayOfNulls(size)
        }
    }

    override val limit: Int get() = sectionLimit

    /**
     * A null title maps to an empty string, so callers never receive null.
     */
    override val title: String get() = sectionTitle ?: ""

    override val id: String? get() = sectionId
}
