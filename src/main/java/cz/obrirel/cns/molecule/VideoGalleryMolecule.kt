/*
 * Parses a video gallery from JSON or restores it from a Parcel, keeping a list of media entries,
 * an optional title and a forced-expansion flag. parseProperties fills medias and title, and
 * parseSettings sets forceExpanded. The gallery counts as login restricted when any of its media
 * does.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.VideoGalleryItem

import org.json.JSONArray
import org.json.JSONObject

import unnamed.HashCombiner2

class VideoGalleryMolecule : BaseMolecule, ILoginRestrictedModel {
    constructor(obj: JSONObject) : super(obj) {
        // The list has to exist before parse runs, because parseProperties only appends to it.
        medias = mutableListOf()
        parse(obj)
    }

    public lateinit var medias: MutableList<VideoGalleryItem>
    public var title: String? = null
    public var forceExpanded: Boolean = false

    override fun isLoginRestricted(): Boolean {
        // An empty gallery is never restricted.
        return medias.any { it.medium.isLoginRestricted() }
    }

    override fun parseProperties(obj: JSONObject) {
        val videoGallery = obj.optJSONObject("videoGallery")
        title = videoGallery?.optString("title")
        // A missing gallery object or list gives an empty array, so no items are added.
        val mediaList = videoGallery?.optJSONArray("mediaList") ?: JSONArray()
        // walk the item indices, skipping entries without a media object
        HashCombiner2.indexIterator(mediaList, 0).asSequence()
            .mapNotNull { mediaList.optJSONObject(it) }
            .mapNotNull { item -> item.optJSONObject("media")?.let { Media(it) to item.optString("text") } }
            .forEach {
                // Given an object with media, a bare number, and an object with only text, exactly
                // one item is added.
                medias.add(VideoGalleryItem(it.first, it.second))
            }
    }



    override fun parseSettings(obj: JSONObject) {
        super.parseSettings(obj)
        // An absent flag reads as false.
        forceExpanded = obj.optBoolean("forceExpandedMode")
    }

    constructor(parcel: Parcel) : super(parcel) {
        medias = mutableListOf()
        // Reads must follow the order of writeToParcel: base state, then the list, title and flag
        // byte.
        parcel.readTypedList(medias, VideoGalleryItem.CREATOR)
        title = parcel.readString()
        forceExpanded = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(medias)
        parcel.writeString(title)
        // Read back as true for any non-zero byte.
        parcel.writeByte(if (forceExpanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoGalleryMolecule> {
        override fun createFromParcel(parcel: Parcel): VideoGalleryMolecule {
            return VideoGalleryMolecule(parcel)
        }

        override fun newArray(size: Int): Array<VideoGalleryMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
