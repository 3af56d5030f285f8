/*
 * Holds an sdn string and a duration read from the nested videoInfo object, and writes both to a
 * parcel, duration first.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

// VIDEO OBJECT

class Video : Parcelable {
    var duration: Int = 0
    var sdn: String? = null

    /**
     * A null object leaves sdn null, a missing sdn key gives an empty string, and a missing
     * videoInfo keeps duration at 0.
     */
    constructor(obj: JSONObject?) {
        if (obj != null) {
            this.sdn = obj.optString("sdn")
            val videoInfo: JSONObject? = obj.optJSONObject("videoInfo")
            if (videoInfo != null) {
                this.duration = videoInfo.optInt("duration")
            }
        }
    }

    //---------- PARCELABLE ----------//
    constructor(parcel: Parcel) {
        // Must mirror writeToParcel: an int, then a string.
        duration = parcel.readInt()
        sdn = parcel.readString()
    }

    //---------- ADDITIONAL ----------//

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeString(sdn)
    }

    //---------- PARCELABLE CREATOR ----------//

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
