/*
 * Wraps the consent items parsed from a JSON array and keeps the array's text in raw. raw is
 * written before the item list, so the parcel constructor reads them in that order.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

class ConsentItemList : Parcelable {

    var raw: String? = null
    var items: List<ConsentItem> = ArrayList()

    constructor(consents: JSONArray?) {
        if (consents != null) {
            // Entries that are not JSON objects are skipped, so items can be shorter than the
            // array; a null array leaves items empty and raw null.
            items = (0 until consents.length()).mapNotNull {
                consents.optJSONObject(it) }.map { ConsentItem(it) }
            raw = consents.toString()
        }
    }

    constructor(parcel: Parcel) {
        raw = parcel.readString()
        // The assertion holds for parcels written by writeToParcel, since items is never null when
        // written.
        items = parcel.createTypedArrayList(ConsentItem.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsentItemList> {
        override fun createFromParcel(parcel: Parcel): ConsentItemList {
            return ConsentItemList(parcel)
        }

        override fun newArray(size: Int): Array<ConsentItemList?> {
            return arrayOfNulls(size)
        }
    }
}
