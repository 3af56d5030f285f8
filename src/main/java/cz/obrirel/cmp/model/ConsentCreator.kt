/*
 * Rebuilds Consent objects through Consent's parcel constructor and allocates empty Consent arrays
 * for unparceling.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable

class ConsentCreator : Parcelable.Creator<Consent> {

    override fun createFromParcel(parcel: Parcel): Consent {
        return Consent(parcel)
    }

    override fun newArray(size: Int): Array<Consent?> {
        return arrayOfNulls(size)
    }
}
