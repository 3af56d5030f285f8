/*
 * Pairs a title with a background colour and an optional timeline. All three are flattened into a
 * parcel in the order the parcel constructor reads them, with the timeline nested through its own
 * parcel code.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

/**
 * backgroundColor defaults to Int.MIN_VALUE when the caller gives none.
 */
class Title(var title: String?, var backgroundColor: Int = Int.MIN_VALUE, var timeline: Timeline? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable<Timeline>(Timeline::class.java.classLoader))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(backgroundColor)
        parcel.writeParcelable(timeline, flags)
    }

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }

}
