/*
 * Keeps a post's id, url and html snippet, read from JSON or from a Parcel in the order
 * writeToParcel writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

class FacebookMolecule : BaseMolecule {
    var postId: String? = null
    var postUrl: String? = null
    var html: String? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        postId = parcel.readString()
        postUrl = parcel.readString()
        html = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun parseProperties(obj: JSONObject) {
        // Only url is HTML-unescaped; id and html are stored as given, and any missing key becomes
        // an empty string.
        postId = obj.optString("id")
        postUrl = CnsUtil.unescapeHtml(obj.optString("url"))
        html = obj.optString("html")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Order after the base state is postId, postUrl, html, matching the parcel constructor.
        parcel.writeString(postId)
        parcel.writeString(postUrl)
        parcel.writeString(html)
    }

    companion object CREATOR : Parcelable.Creator<FacebookMolecule> {
        override fun createFromParcel(parcel: Parcel): FacebookMolecule {
            return FacebookMolecule(parcel)
        }

        override fun newArray(size: Int): Array<FacebookMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
