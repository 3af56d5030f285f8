/*
 * Parses an Instagram embed from JSON into html and postUrl. Both go to and from a Parcel in that
 * order, after the base fields.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

import unnamed.ComposeUpdaters

/**
 * Molecule for an embedded Instagram post: its embed HTML and the post's URL.
 */
class InstagramMolecule : BaseMolecule {

    var html: String? = null

    var postUrl: String? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    /**
     * The order must match writeToParcel: html, then postUrl.
     */
    constructor(`in`: Parcel) : super(`in`) {
        html = `in`.readString()
        postUrl = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(html)
        dest.writeString(postUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun parseProperties(obj: JSONObject) {
        // optString gives "" rather than null when "html" is missing, so html is non-null after
        // parsing. postUrl is read from "url" through ComposeUpdaters.optUrl.
        html = obj.optString("html")
        postUrl = ComposeUpdaters.optUrl(obj, "url", "optString(...)", CnsUtil)
    }

    companion object CREATOR : Parcelable.Creator<InstagramMolecule> {
        override fun createFromParcel(`in`: Parcel): InstagramMolecule {
            return InstagramMolecule(`in`)
        }

        override fun newArray(size: Int): Array<InstagramMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
