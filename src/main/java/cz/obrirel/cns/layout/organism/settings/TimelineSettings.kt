/*
 * Adds a flag for loading further articles, read from the JSON key showLoadNextArticles (false
 * when absent). The flag is parcelled as one byte after the base fields and read back as true for
 * any nonzero byte.
 */
package cz.obrirel.cns.layout.organism.settings

import android.os.Parcel
import org.json.JSONObject

open class TimelineSettings : Settings {

    var showLoadNextArticles = false

    constructor(obj: JSONObject?) : super(obj) {
        obj?.let {
            showLoadNextArticles = obj.optBoolean("showLoadNextArticles")
        }
    }

    // PARCELABLE IMPLEMENTATION ---
    constructor(parcel: Parcel) : super(parcel) {
        showLoadNextArticles = parcel.readByte().toInt() != 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeByte(if (showLoadNextArticles) 1 else 0)
    }

}
