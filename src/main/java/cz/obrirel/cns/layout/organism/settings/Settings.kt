/*
 * Holds organism layout settings (a limit, a source zone name and an optional title) and builds
 * them either from a JSON object or from a Parcel. The JSON constructor sets fields only when the
 * object is non-null; otherwise the defaults stay. The Parcel constructor must read fields in the
 * order writeToParcel writes them: zone name, title, limit.
 */
package cz.obrirel.cns.layout.organism.settings

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class Settings : Parcelable {

    var limit = 4

    var dopSourceZoneName: String? = null

    var title: String? = null

    constructor(obj: JSONObject?) {
        if (obj != null) {
            this.dopSourceZoneName = obj.optString("dopSourceZoneName")
            // An empty or missing title becomes null, while a missing zone name is kept as the
            // empty string optString returns.
            this.title = obj.optString("title").takeIf { it.isNotEmpty() }
            // A missing "limit" key keeps the default 4.
            this.limit = obj.optInt("limit", this.limit)
        }
    }

    // PARCELABLE IMPLEMENTATION ---
    constructor(parcel: Parcel) {
        dopSourceZoneName = parcel.readString()
        title = parcel.readString()
        limit = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dopSourceZoneName)
        parcel.writeString(title)
        parcel.writeInt(limit)
    }

    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(parcel)
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }
    // ---
}
