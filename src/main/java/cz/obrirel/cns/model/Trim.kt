/*
 * Holds a trim rectangle read from integer JSON fields, plus a type string. It moves through a
 * parcel in the fixed order height, width, x, y, type.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

// TRIM OBJECT
class Trim : Parcelable {// Trim model

    var trimH: Int = 0
    var trimW: Int = 0
    var trimX: Int = 0
    var trimY: Int = 0
    var trimType: String? = null

    /**
     * Missing keys or a null object leave the sides at 0, while trimType is taken from the
     * argument in every case.
     */
    constructor(obj: JSONObject?, trimTypeEnum: String) {
        if (obj != null) {
            this.trimH = obj.optInt("trimH")
            this.trimW = obj.optInt("trimW")
            this.trimX = obj.optInt("trimX")
            this.trimY = obj.optInt("trimY")
        }
        this.trimType = trimTypeEnum
    }

    //---------- PARCELABLE ----------//
    constructor(parcel: Parcel) {
        trimH = parcel.readInt()
        trimW = parcel.readInt()
        trimX = parcel.readInt()
        trimY = parcel.readInt()
        trimType = parcel.readString()
    }

    //---------- ADDITIONAL ----------//

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trimH)
        parcel.writeInt(trimW)
        parcel.writeInt(trimX)
        parcel.writeInt(trimY)
        parcel.writeString(trimType)
    }

    /**
     * Returns x, y, width, height, which differs from the parcel order; e.g. trimX=10, trimY=20,
     * trimW=100, trimH=50 give [10, 20, 100, 50].
     */
    fun getTrimCoordinates(): IntArray {
        return intArrayOf(trimX, trimY, trimW, trimH)
    }

    //---------- PARCELABLE CREATOR ----------//

    companion object CREATOR : Parcelable.Creator<Trim> {
        override fun createFromParcel(parcel: Parcel): Trim {
            return Trim(parcel)
        }

        override fun newArray(size: Int): Array<Trim?> {
            return arrayOfNulls(size)
        }
    }
}
