/*
 * Holds one named consent flag and its expiration time, built from a JSON object or from a parcel.
 * writeToParcel and the parcel constructor must share one field order.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ConsentItem : Parcelable {
    var name: String? = null
    var state: Boolean = false
    /**
     * This default lasts only until a constructor runs; the JSON constructor stores optLong's 0
     * when the key is missing.
     */
    var expirationTime: Long = Long.MIN_VALUE

    constructor(obj: JSONObject) {
        name = obj.optString("name")
        state = obj.optBoolean("state", false)
        expirationTime = obj.optLong("expirationTime")
    }

    /**
     * Reads must follow the order in writeToParcel: name first, then state as one byte, then expirationTime.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()
        state = parcel.readByte().toInt() != 0
        expirationTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The Boolean is stored as one byte, 1 or 0, matching the nonzero test in the parcel
        // constructor.
        parcel.writeByte((if (state) 1 else 0).toByte())
        parcel.writeLong(expirationTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsentItem> {
        override fun createFromParcel(parcel: Parcel): ConsentItem {
            return ConsentItem(parcel)
        }

        override fun newArray(size: Int): Array<ConsentItem?> {
            return arrayOfNulls(size)
        }
    }
}
