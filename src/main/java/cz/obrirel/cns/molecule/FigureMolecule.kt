/*
 * Wraps a single media item with caption text and a trim key, and offers it for download or for a
 * gallery depending on whether it is a video. The caption parsed from text is passed into the
 * Media built from the media object. The parcel carries text, media and trimKey after the base
 * state, in the same order the parcel constructor reads them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim

import org.json.JSONObject

class FigureMolecule : BaseMolecule, IDownloadableMediaContainer, IGalleryMediaContainer {
    var text: String? = null
    var media: Media? = null
    var trimKey: String? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        text = parcel.readString()
        // The Media class loader lets the nested Parcelable be recreated; a media written as null
        // reads back as null.
        media = parcel.readParcelable(Media::class.java.classLoader)
        trimKey = parcel.readString()
    }

    override fun parseSettings(obj: JSONObject) {
        // trimKey comes from the settings object rather than properties, and is an empty string
        // when trim is absent.
        trimKey = obj.optString("trim")
    }

    override fun parseProperties(obj: JSONObject) {
        text = obj.optString("text")
        // text is assigned first because the Media constructor receives it; without a media
        // object, media stays null.
        obj.optJSONObject("media")?.let { media = Media(it, text) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        return ArrayList<Media>().apply {
            media?.let {
                // Videos are still returned for download, but without trims attached.
                if (!it.isVideo) {
                    it.addTrims(trims)
                }
                add(it)
            }
        }
    }

    /**
     * Only a non-video media is listed, so a video figure or one without media gives an empty
     * list.
     */
    override fun getGalleryMedias(): List<Media> =
        if (media != null && media?.isVideo == false) listOf(media!!) else arrayListOf()

    /**
     * False when there is no media.
     */
    val isVideo: Boolean get() = media?.isVideo ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
        parcel.writeParcelable(media, flags)
        parcel.writeString(trimKey)
    }

    companion object CREATOR : Parcelable.Creator<FigureMolecule> {
        override fun createFromParcel(parcel: Parcel): FigureMolecule {
            return FigureMolecule(parcel)
        }

        override fun newArray(size: Int): Array<FigureMolecule?> {
            return arrayOfNulls(size)
        }
    }

}
