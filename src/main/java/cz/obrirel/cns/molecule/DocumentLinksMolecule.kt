/*
 * Holds a titled list of document links, parsed from JSON or restored from a Parcel, and exposes
 * each link's media for download and for reading aloud. parseProperties rebuilds links from the
 * object entries of embeddedDocuments. writeToParcel writes the base state, then title, then
 * links, in the order the parcel constructor reads them back. getDownloadableMedias attaches the
 * given trims to each link's media and collects the links that have one.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONArray
import org.json.JSONObject

class DocumentLinksMolecule : BaseMolecule, IReadableByTTS, IDownloadableMediaContainer {
    var title: String? = null
    /**
     * Starts empty; parseProperties and the parcel constructor both start it as a new list.
     */
    var links: ArrayList<Link> = ArrayList()

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads follow the write order of writeToParcel: base state first, then title, then the
        // typed link list.
        title = parcel.readString()
        links = ArrayList()
        parcel.readTypedList(links, Link.CREATOR)
    }

    override fun parseProperties(obj: JSONObject) {
        // Resetting here means a repeated parse replaces the links rather than appending to the
        // previous ones.
        links = ArrayList()
        // optString yields an empty string, not null, when linksTitle is missing.
        title = obj.optString("linksTitle")

        // A missing or non-array embeddedDocuments gives null here and leaves links empty.
        val documentList = obj.optJSONArray("embeddedDocuments")
        documentList?.let { array: JSONArray ->
            (0 until array.length()).mapNotNull { array.get(it) }.let { target: List<Any> ->
                // only object entries describe a linked document
                target.mapNotNull { it as? JSONObject }.let { jsons: List<JSONObject> ->
                    jsons.map { Link(it) }.let { links: List<Link> ->
                        links.forEach { this.links.add(it) }
                    }
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeTypedList(links)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        return ArrayList<Media>().apply {
            links.forEach { link ->
                link.media?.let { media ->
                    media.addTrims(trims)
                    // Links without media are skipped, so three links of which only one has media
                    // give a one-element list; the trims go onto the Media object held by the link
                    // itself.
                    add(media)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DocumentLinksMolecule> {
        override fun createFromParcel(parcel: Parcel): DocumentLinksMolecule {
            return DocumentLinksMolecule(parcel)
        }

        override fun newArray(size: Int): Array<DocumentLinksMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
