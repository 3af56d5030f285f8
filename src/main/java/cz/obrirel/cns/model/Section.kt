/*
 * Holds one section read from a JSON object, including a parent chain built by recursively parsing
 * nested "parent" objects, and sends it across a Parcel. The Parcel constructor reads the fields
 * in the same order writeToParcel writes them: uid, id, name, description, meta, slug, parent,
 * visible, sectionTypes, order. Reordering either side shifts every later field. The JSON
 * constructor leaves meta null, so meta only has a value after assignment or when it is read from
 * a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONArray
import org.json.JSONObject

open class Section : Parcelable {

    var uid: Int = 0
    var id: String? = null //_id
    var name: String? = null
    var description: String? = null
    var meta: Meta? = null
    var slug: String? = null
    var parent: Section? = null
    var visible: Boolean = false
    var rawJSON: String? = null
    var sectionTypes: MutableList<String> = mutableListOf()
    /**
     * Int.MAX_VALUE survives only when the JSON object is null; with an object, optInt sets 0 when
     * "order" is missing.
     */
    var order: Int = Int.MAX_VALUE

    constructor(obj: JSONObject?) {
            if (obj != null) {
                rawJSON = obj.toString()
                uid = obj.optInt("uid")
                // optString gives an empty string rather than null for a missing key.
                id =  obj.optString("_id")
                name = CnsUtil.notNullValue(obj.optString("name"))
                description = CnsUtil.notNullValue(obj.optString("description"))
                slug = obj.optString("slug")
                // Each nested parent object becomes another Section, so the chain is as deep as
                // the JSON nesting.
                obj.optJSONObject("parent")?.let{
                    parent = Section(it)
                }
                visible = obj.optBoolean("visible")
                order = obj.optInt("order")
                // A missing "sectionTypes" key falls back to an empty array, which gives an empty
                // list.
                val array = obj.optJSONArray("sectionTypes") ?: JSONArray()
                sectionTypes = (0 until array.length()).mapNotNull { array.optString(it) }.toMutableList()


            }

    }

    constructor(parcel: Parcel) {
        uid = parcel.readInt()
        id = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        meta = parcel.readParcelable(Meta::class.java.classLoader)
        slug = parcel.readString()
        // The parent is read through the same CREATOR, recursively; a null parent written by
        // writeParcelable reads back as null.
        parent = parcel.readParcelable(Section::class.java.classLoader)
        // The boolean is stored as a byte, and any non-zero value reads as true, matching the 1 or
        // 0 written by writeToParcel.
        visible = parcel.readByte() != 0.toByte()
        // A null list from the Parcel becomes an empty mutable list, so sectionTypes is never
        // null.
        sectionTypes = parcel.createStringArrayList()?.toMutableList() ?: mutableListOf()
        order = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(meta, flags)
        parcel.writeString(slug)
        parcel.writeParcelable(parent, flags)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeStringList(sectionTypes)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            return Section(parcel)
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }


}
