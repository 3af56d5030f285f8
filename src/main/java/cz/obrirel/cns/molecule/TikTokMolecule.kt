/*
 * Holds an embedded post's html markup, signature and url, taken from a component's JSON or
 * restored from a Parcel. The Parcel constructor reads html, url and signature in the order
 * writeToParcel writes them. That order differs from the order in which the fields are declared,
 * so any new field must go at the same position in both methods.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

import unnamed.ComposeUpdaters

class TikTokMolecule : BaseMolecule {

    var html: String? = null

    var signature: String? = null

    var url: String? = null

    // region Parcelable
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(`in`: Parcel) : super(`in`) {
        html = `in`.readString()
        url = `in`.readString()
        signature = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(html)
        dest.writeString(url)
        dest.writeString(signature)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TikTokMolecule> {
        override fun createFromParcel(`in`: Parcel): TikTokMolecule {
            return TikTokMolecule(`in`)
        }

        override fun newArray(size: Int): Array<TikTokMolecule?> {
            return arrayOfNulls(size)
        }
    }

    /* endregion */
    override fun parseProperties(obj: JSONObject) {
        // A missing "signature" or "html" key yields an empty string rather than null.
        signature = obj.optString("signature")
        html = obj.optString("html")
        // Unlike the other fields, the url goes through ComposeUpdaters.optUrl, which receives the
        // JSON object, the key and CnsUtil, instead of a plain optString.
        url = ComposeUpdaters.optUrl(obj, "url", "optString(...)", CnsUtil)
    }
}
