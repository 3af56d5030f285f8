/*
 * Carries a caption embed's height, width and url, read from JSON or restored from a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CaptionEmbed : Parcelable {
    /**
     * Dimensions stay strings exactly as read from JSON; no numeric parsing happens here.
     */
    var height: String? = null
    var width: String? = null
    var url: String? = null

    constructor(obj: JSONObject?) {
        // A null object leaves all three fields null.
        if (obj == null) {
            return
        }
        height = obj.optString("height")
        width = obj.optString("width")
        url = obj.optString("url")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(height)
        parcel.writeString(width)
        parcel.writeString(url)
    }

    /**
     * Must read height, width and url in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) {
        height = parcel.readString()
        width = parcel.readString()
        url = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<CaptionEmbed> {
        override fun createFromParcel(parcel: Parcel): CaptionEmbed {
            return CaptionEmbed(parcel)
        }

        override fun newArray(size: Int): Array<CaptionEmbed?> {
            return arrayOfNulls(size)
        }
    }
}
