/*
 * Stores the height, width and url of an embedded element, taken HTML-unescaped from JSON or
 * restored from a Parcel in the same order they are written.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

class EmbedMolecule : BaseMolecule {
    var height: String? = null
    var width: String? = null
    var url: String? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    /**
     * After the base state the fields are read as height, width, url, which must stay in step with
     * writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        height = parcel.readString()
        width = parcel.readString()
        url = parcel.readString()
    }

    // embeds from the video portals are treated as podcasts
    fun isPodcast(): Boolean =
        url?.contains(STREAM_DOMAIN) == true || url?.contains(TELEVISION_DOMAIN) == true


    /**
     * Missing keys become empty strings from optString before unescaping, so after JSON parsing
     * the fields are empty rather than null.
     */
    override fun parseProperties(obj: JSONObject) {
        height = CnsUtil.unescapeHtml(obj.optString("height"))
        width = CnsUtil.unescapeHtml(obj.optString("width"))
        url = CnsUtil.unescapeHtml(obj.optString("url"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(height)
        parcel.writeString(width)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmbedMolecule> {
        override fun createFromParcel(parcel: Parcel): EmbedMolecule {
            return EmbedMolecule(parcel)
        }

        override fun newArray(size: Int): Array<EmbedMolecule?> {
            return arrayOfNulls(size)
        }

        /**
         * isPodcast matches these as substrings anywhere in url, so a url that only mentions one
         * of them, for example in a query, also counts; a null url gives false.
         */
        private const val STREAM_DOMAIN = "https://www.videoportal.example/embed/"
        private const val TELEVISION_DOMAIN = "https://www.tvportal.example/embed/"
    }

}
