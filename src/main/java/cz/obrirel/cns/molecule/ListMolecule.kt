package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.ListItem
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

/**
 * Molecule for a list: items with nesting depths, numbered (orderStyle 1) or bulleted (0).
 */
class ListMolecule : BaseMolecule, IReadableByTTS {
    var items: MutableList<ListItem> = mutableListOf()
    var orderStyle: Int = UNORDERED

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Items are read first, then orderStyle, as writeToParcel writes them.
        parcel.readTypedList(items, ListItem.CREATOR)
        orderStyle = parcel.readInt()
    }

    /**
     * "style" "ordered" gives a numbered list, any other value a bulleted one; entries of "items"
     * that are not objects are skipped.
     */
    override fun parseProperties(obj: JSONObject) {
        // Only "ordered" numbers the list. A missing or unknown style gives a bulleted one.
        orderStyle = if (obj.optString("style") == "ordered") ORDERED else UNORDERED
        val array = obj.optJSONArray("items")
        if (array != null) {
            // Non-object entries are skipped, so [{…}, "x", {…}] gives two items. Without "items"
            // the list stays empty.
            items = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { ListItem(it) }.toMutableList()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(items)
        parcel.writeInt(orderStyle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** One part per item, so the highlighted part is the item being read. */
    override fun getTTSParts(): List<String> = items.mapNotNull { it.rawText?.takeIf { text -> text.isNotBlank() } }

    companion object CREATOR : Parcelable.Creator<ListMolecule> {
        /**
         * These are the orderStyle values and are parcelled as plain ints, so they must not
         * change.
         */
        const val UNORDERED = 0
        const val ORDERED = 1

        override fun createFromParcel(parcel: Parcel): ListMolecule {
            return ListMolecule(parcel)
        }

        override fun newArray(size: Int): Array<ListMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
