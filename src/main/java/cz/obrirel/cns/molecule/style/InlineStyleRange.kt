/*
 * Holds one inline style span, meaning its offset, length and style name, parsed from JSON or
 * restored from an Android Parcel.
 */
package cz.obrirel.cns.molecule.style

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class InlineStyleRange : Parcelable {


    var length: Int = 0
    var offset: Int = 0
    var style: String? = null


    /**
     * The read order must match writeToParcel: length, then offset, then style.
     */
    constructor(parcel: Parcel) {
        length = parcel.readInt()
        offset = parcel.readInt()
        style = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject?) {
        if (obj != null) {
            // Length is required and throws JSONException if absent, while a missing offset
            // becomes 0 and a missing style becomes an empty string.
            length = obj.getInt("length")
            offset = obj.optInt("offset")
            style = obj.optString("style")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(length)
        dest.writeInt(offset)
        dest.writeString(style)
    }

    companion object CREATOR : Parcelable.Creator<InlineStyleRange> {
        override fun createFromParcel(parcel: Parcel): InlineStyleRange {
            return InlineStyleRange(parcel)
        }

        override fun newArray(size: Int): Array<InlineStyleRange?> {
            return arrayOfNulls(size)
        }
    }
}
