/*
 * Holds a gallery title and an ordered list of media, built from the gallery object in JSON or
 * from a Parcel. The same list backs both the download and gallery views. getDownloadableMedias
 * attaches trims to every item in place and returns that list itself, so later calls and readers
 * see the same Media objects.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim

import org.json.JSONArray
import org.json.JSONObject

class GalleryMolecule : BaseMolecule, IDownloadableMediaContainer, IGalleryMediaContainer {
    var title: String? = null
    var mediaList: MutableList<Media> = mutableListOf()

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
        // The non-null assertion relies on writeTypedList having written a list; a null list in
        // the parcel would throw here.
        mediaList = parcel.createTypedArrayList(Media.CREATOR)!!
    }

    override fun parseProperties(obj: JSONObject) {
        // Without a gallery object, title stays null and mediaList stays empty; a missing
        // mediaList array becomes an empty one, so the loop adds nothing. Entries that are not
        // objects are dropped by optJSONObject. Each kept entry adds one Media, built from its
        // media object and text caption, to whatever mediaList already holds.
        obj.optJSONObject("gallery")?.let { jsonObj: JSONObject ->
            title = jsonObj.optString("title")
            (jsonObj.optJSONArray("mediaList") ?: JSONArray()).let { array: JSONArray ->
                (0 until array.length()).mapNotNull { array.optJSONObject(it) }.let { jsons: List<JSONObject> ->
                    jsons.forEach { jObj: JSONObject ->
                        mediaList.add(Media(jObj.optJSONObject("media"), jObj.optString("text")))
                    }
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        // Written after title, matching the read in the parcel constructor.
        parcel.writeTypedList(mediaList)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        mediaList.forEach { media ->
            media.addTrims(trims)
        }
        return mediaList
    }

    override fun getGalleryMedias(): List<Media> = mediaList

    companion object CREATOR : Parcelable.Creator<GalleryMolecule> {
        override fun createFromParcel(parcel: Parcel): GalleryMolecule {
            return GalleryMolecule(parcel)
        }

        override fun newArray(size: Int): Array<GalleryMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
