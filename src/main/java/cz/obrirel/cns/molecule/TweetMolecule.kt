/*
 * Holds an embedded post's id, html markup and url from a component's JSON, and carries them
 * through a Parcel. The Parcel constructor reads id, html and url in exactly the order
 * writeToParcel writes them. A new field must therefore be added at the same position in both
 * methods.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

import unnamed.ComposeUpdaters

class TweetMolecule : BaseMolecule {

    var tweetId: String? = null

    var html: String? = null

    var tweetUrl: String? = null

    // region Parcelable
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(`in`: Parcel) : super(`in`) {
        tweetId = `in`.readString()
        html = `in`.readString()
        tweetUrl = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(tweetId)
        dest.writeString(html)
        dest.writeString(tweetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TweetMolecule> {
        override fun createFromParcel(`in`: Parcel): TweetMolecule {
            return TweetMolecule(`in`)
        }

        override fun newArray(size: Int): Array<TweetMolecule?> {
            return arrayOfNulls(size)
        }
    }

    /* endregion */
    override fun parseProperties(obj: JSONObject) {
        html = obj.optString("html")
        // The JSON key is "id" and is stored as tweetId; a missing key gives an empty string
        // rather than null.
        tweetId = obj.optString("id")
        // Unlike html and id, the url goes through ComposeUpdaters.optUrl, which receives the JSON
        // object, the key and CnsUtil, instead of a plain optString.
        tweetUrl = ComposeUpdaters.optUrl(obj, "url", "optString(...)", CnsUtil)
    }
}
