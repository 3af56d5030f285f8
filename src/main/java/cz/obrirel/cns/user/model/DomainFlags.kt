/*
 * Holds five boolean flags of a domain, built from a JSON object or from a Parcel, and written
 * back to a Parcel as one byte per flag. The Parcel constructor must read the bytes in the same
 * order that writeToParcel writes them: alias, disabled, login, mx, official. If that order
 * changes in one place and not the other, every later flag is restored under the wrong name.
 */
package cz.obrirel.cns.user.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DomainFlags : Parcelable {

    val alias: Boolean
    val disabled: Boolean
    val login: Boolean
    val mx: Boolean
    val official: Boolean


    /**
     * optBoolean returns false for a missing key, so the JSON can omit any flag it does not set.
     */
    constructor(jsonObject: JSONObject) {
        alias = jsonObject.optBoolean("alias")
        disabled = jsonObject.optBoolean("disabled")
        login = jsonObject.optBoolean("login")
        mx = jsonObject.optBoolean("mx")
        official = jsonObject.optBoolean("official")
    }

    /**
     * Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
     */
    constructor(parcel: Parcel) {
        alias = parcel.readByte() != 0.toByte()
        disabled = parcel.readByte() != 0.toByte()
        login = parcel.readByte() != 0.toByte()
        mx = parcel.readByte() != 0.toByte()
        official = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (alias) 1 else 0)
        parcel.writeByte(if (disabled) 1 else 0)
        parcel.writeByte(if (login) 1 else 0)
        parcel.writeByte(if (mx) 1 else 0)
        parcel.writeByte(if (official) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DomainFlags> {
        override fun createFromParcel(parcel: Parcel): DomainFlags {
            return DomainFlags(parcel)
        }

        override fun newArray(size: Int): Array<DomainFlags?> {
            return arrayOfNulls(size)
        }
    }

}
