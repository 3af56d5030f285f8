/*
 * Represents a table row as a list of TableCell objects built from a JSON array of cell objects.
 * It crosses a Parcel through writeList and readList, which must stay paired.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

class TableRow : Parcelable {
    var cells = mutableListOf<TableCell>()

    constructor(arr: JSONArray?){

        if (arr != null) {
                // Entries that are not JSON objects are skipped, so a null or mixed array yields
                // fewer cells than its length.
                cells = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map { TableCell(it) }.toMutableList()
        }

    }

    constructor(parcel: Parcel) {
        // readList appends into cells, which is still the empty initializer at this point.
        parcel.readList(cells,TableCell::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(cells)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableRow> {
        override fun createFromParcel(parcel: Parcel): TableRow {
            return TableRow(parcel)
        }

        override fun newArray(size: Int): Array<TableRow?> {
            return arrayOfNulls(size)
        }
    }


}
