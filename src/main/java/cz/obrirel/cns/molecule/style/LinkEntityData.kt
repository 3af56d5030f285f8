/*
 * Holds a link's href and target, parsed from JSON or restored from an Android Parcel.
 */
package cz.obrirel.cns.molecule.style

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class LinkEntityData : Parcelable {


    var href: String? = null
    var target: String? = null


    /**
     * The read order must match writeToParcel, href before target.
     */
    constructor(parcel: Parcel) {
        href = parcel.readString()
        target = parcel.readString()
    }

    constructor(obj: JSONObject?) {
        // A null obj leaves both fields null, while a present object with a missing key yields an
        // empty string from optString.
        href = obj?.optString("href")
        target = obj?.optString("target")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(target)
    }

    companion object CREATOR : Parcelable.Creator<LinkEntityData> {
        override fun createFromParcel(parcel: Parcel): LinkEntityData {
            return LinkEntityData(parcel)
        }

        override fun newArray(size: Int): Array<LinkEntityData?> {
            return arrayOfNulls(size)
        }
    }
}
