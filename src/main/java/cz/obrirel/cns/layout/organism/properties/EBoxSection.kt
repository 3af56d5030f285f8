/*
 * Holds one EBox subsection's title and link, taken from JSON or a Parcel, and derives a numeric
 * id from the link.
 */
package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class EBoxSection : Parcelable {

    var title: String? = null
    var link: String? = null

    /**
     * Reads in the same order writeToParcel writes: title, then link.
     */
    constructor(parcel: Parcel) {
        title = parcel.readString()
        link = parcel.readString()
    }

    constructor(obj: JSONObject?) {
        obj?.let {
            // Missing keys become empty strings rather than null through optString.
            title = it.optString("itemTitle")
            link = it.optString("itemLink")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Takes the last run of digits in the link: "a/12/b/345" gives 345. It is null when the link
     * is null, has no digits, or the digits overflow Int, such as "99999999999".
     */
    val linkUid: Int?
        get() = link?.let {
            val findResult = "\\d+".toRegex().findAll(it).lastOrNull()
            return@let findResult?.value?.toIntOrNull()
        }

    companion object CREATOR : Parcelable.Creator<EBoxSection> {
        override fun createFromParcel(parcel: Parcel): EBoxSection {
            return EBoxSection(parcel)
        }

        override fun newArray(size: Int): Array<EBoxSection?> {
            return arrayOfNulls(size)
        }
    }
}
