/*
 * Banner block holding a link, a media item, text and a trim key, built from JSON or from a
 * Parcel. The JSON constructor lets the base read the common fields, then runs parse, which fills
 * href, text and media from "properties" and trimKey from "settings". The Parcel constructor reads
 * the same four fields directly, after the base fields.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONException
import org.json.JSONObject
import unnamed.ComposeUpdaters

class BannerMolecule : BaseMolecule, IDownloadableMediaContainer
{
    var href : String? = null
    var media : Media? = null
    var text : String? = null

    var trimKey : String? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // super has already read the base fields, so these four must follow in exactly the order
        // writeToParcel writes them.
        href = parcel.readString()
        media = parcel.readParcelable(Media::class.java.classLoader)
        text = parcel.readString()
        trimKey = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun getDownloadableMedias(trims: MutableList<WrapDownloadableTrim>): MutableList<Media> {
        val downloadableMedia = mutableListOf<Media>()

        // The list holds at most one medium: an image gets the given trims added before it is
        // listed, a video is listed unchanged, and without media the list is empty.
        media?.also { m ->
            // pro obrázky nastavím trim type
            if (!m.isVideo)
                m.addTrims(trims)

            downloadableMedia.add(m)
        }

        return downloadableMedia;
    }

    override fun parseProperties(obj: JSONObject) {
        // text vlastnosti upravený přes CnsUtil
        href = ComposeUpdaters.optStringWithUtil(obj, "href", "optString(...)", CnsUtil)
        text = ComposeUpdaters.optStringWithUtil(obj, "text", "optString(...)", CnsUtil)

        // media is replaced only when a "media" object is present; otherwise it keeps its current
        // value.
        obj.optJSONObject("media")?.let {
            media = Media(it)
        }
    }

    override fun parseSettings(obj: JSONObject) {
        trimKey = obj.optString("trim")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(href)
        parcel.writeParcelable(media, flags)
        parcel.writeString(text)
        parcel.writeString(trimKey)
    }

    companion object CREATOR : Parcelable.Creator<BannerMolecule> {
        override fun createFromParcel(parcel: Parcel): BannerMolecule {
            return BannerMolecule(parcel)
        }

        override fun newArray(size: Int): Array<BannerMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
