/*
 * Reads one table cell from JSON, normalising its spans, text styles and alignment, and carries it
 * through a Parcel by writing the enums' type names rather than ordinals. The Parcel constructor
 * passes those names back through the same get lookups the JSON constructor uses, so both paths
 * map names to values the same way.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One cell of a table molecule's "grid": its HTML value, optional link, text styles, alignment, one
 * of the predefined colour styles (0 = plain) and its spans.
 */
class TableCell : Parcelable {
    var value: String? = null
    var href: String? = null
    var textStyles: MutableList<TableCellTextStyle> = mutableListOf()
    var textAlign: TableCellTextAlign = TableCellTextAlign.LEFT
    var predefinedStyle: Int = 0
    var colSpan: Int = 1
    var rowSpan: Int = 1

    /**
     * Spans below 1 count as 1; unknown styles are dropped and an unknown alignment is left.
     */
    constructor(obj: JSONObject?) {
        if (obj != null) {
            // value keeps optString's empty string when the key is missing, while href turns an
            // empty string into null.
            value = obj.optString("value")
            href = obj.optString("href").takeIf { it.isNotEmpty() }
            val styles = obj.optJSONArray("textStyles")
            if (styles != null) {
                for (i in 0 until styles.length()) {
                    // Names match case-sensitively and repeats are kept, e.g. ["bold", "Bold",
                    // "strike", "bold"] gives BOLD twice.
                    TableCellTextStyle.get(styles.optString(i))?.let { textStyles.add(it) }
                }
            }
            textAlign = TableCellTextAlign.get(obj.optString("textAlign"))
            predefinedStyle = obj.optInt("predefinedStyle")
            // optInt falls back to 1 when the key is missing, then 0 or negatives are raised to 1,
            // e.g. colSpan -2 becomes 1.
            colSpan = obj.optInt("colSpan", 1).coerceAtLeast(1)
            rowSpan = obj.optInt("rowSpan", 1).coerceAtLeast(1)
        }
    }

    constructor(parcel: Parcel) {
        value = parcel.readString()
        href = parcel.readString()
        // The names written by writeToParcel are mapped back through TableCellTextStyle.get,
        // keeping their order.
        parcel.createStringArrayList()?.forEach { name -> TableCellTextStyle.get(name)?.let { textStyles.add(it) } }
        textAlign = TableCellTextAlign.get(parcel.readString())
        predefinedStyle = parcel.readInt()
        // Spans are not clamped again here; they keep whatever writeToParcel stored.
        colSpan = parcel.readInt()
        rowSpan = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(href)
        parcel.writeStringList(textStyles.map { it.type })
        parcel.writeString(textAlign.type)
        parcel.writeInt(predefinedStyle)
        parcel.writeInt(colSpan)
        parcel.writeInt(rowSpan)
    }

    override fun describeContents(): Int = 0

    enum class TableCellTextStyle(val type: String) {
        BOLD("bold"),
        ITALIC("italic"),
        UNDERLINE("underline");

        companion object {
            fun get(type: String?): TableCellTextStyle? = values().firstOrNull { it.type == type }
        }
    }

    /** type is the CSS text-align value. */
    enum class TableCellTextAlign(val type: String) {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");

        companion object {
            /**
             * Null, empty or unknown values, e.g. "justify", fall back to LEFT.
             */
            fun get(type: String?): TableCellTextAlign = values().firstOrNull { it.type == type } ?: LEFT
        }
    }

    companion object CREATOR : Parcelable.Creator<TableCell> {
        override fun createFromParcel(parcel: Parcel): TableCell = TableCell(parcel)

        override fun newArray(size: Int): Array<TableCell?> = arrayOfNulls(size)
    }
}
