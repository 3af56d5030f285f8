/*
 * Turns one list entry's JSON into its text, depth and two range lists for IStyleable users, and
 * carries them through a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: text, depth, inline ranges, entity ranges.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.molecule.style.EntityRange
import cz.obrirel.cns.molecule.style.IStyleable
import cz.obrirel.cns.molecule.style.InlineStyleRange
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

/**
 * One item of a list molecule: styled text at a nesting depth (0 = top level).
 */
class ListItem : Parcelable, IStyleable {
    override var rawText: String? = null
    var depth: Int = 0
    override var inlineStyleRanges: MutableList<InlineStyleRange> = mutableListOf()
    override var entityRanges: MutableList<EntityRange> = mutableListOf()

    /**
     * With a null object every field keeps its default: null text, depth 0 and empty range lists.
     */
    constructor(obj: JSONObject?) {
        if (obj != null) {
            rawText = CnsUtil.notNullValue(obj.optString("text"))
            // A missing depth reads as 0, the top level.
            depth = obj.optInt("depth")
            inlineStyleRanges = IStyleable.parseInlineStyleRanges(obj.optJSONArray("inlineStyleRanges"))
            entityRanges = IStyleable.parseEntityRanges(obj.optJSONArray("entityRanges"))
        }
    }

    constructor(parcel: Parcel) {
        rawText = parcel.readString()
        depth = parcel.readInt()
        // readTypedList fills the lists created at declaration, which already exist when this body
        // runs; changing this order breaks the match with writeToParcel.
        parcel.readTypedList(inlineStyleRanges, InlineStyleRange.CREATOR)
        parcel.readTypedList(entityRanges, EntityRange.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawText)
        parcel.writeInt(depth)
        parcel.writeTypedList(inlineStyleRanges)
        parcel.writeTypedList(entityRanges)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(parcel: Parcel): ListItem = ListItem(parcel)

        override fun newArray(size: Int): Array<ListItem?> = arrayOfNulls(size)
    }
}
