package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.model.IBaseContent
import org.json.JSONObject

/**
 * The "_meta" object of a list answer: how many items the query has and whether more follow.
 */
class Meta : Parcelable, IBaseContent {
    var count: Int = 0
    var nextItems: Boolean = false

    /**
     * A missing "count" gives 0; "nextItems" is true when the API says more items follow.
     */
    constructor(obj: JSONObject?) {
        // A null object leaves count at 0 and nextItems false, as for an answer with no more
        // items.
        if (obj != null) {
            count = obj.optInt("count")
            nextItems = obj.optBoolean("nextItems")
        }
    }

    /**
     * Reads count and then nextItems as one byte, the order and form writeToParcel uses. The two
     * must change together.
     */
    constructor(parcel: Parcel) {
        count = parcel.readInt()
        nextItems = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeByte(if (nextItems) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta = Meta(parcel)

        override fun newArray(size: Int): Array<Meta?> = arrayOfNulls(size)
    }
}
