/*
 * Builds a text entity range from a JSON object and carries it through an Android Parcel.
 */
package cz.obrirel.cns.molecule.style

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class EntityRange : Parcelable {


    var type: String? = null
    var length: Int = 0
    var offset: Int = 0
    var data: LinkEntityData? = null
    var isMutable: Boolean = false

    @Throws(JSONException::class)
    constructor(obj: JSONObject?) {
        if (obj != null) {
            length = obj.optInt("length")
            offset = obj.optInt("offset")
        }
        // When obj is null, every field keeps its default: zero offsets, null type, no data and
        // not mutable.
        if (obj != null) {
            // getJSONObject throws JSONException when "entity" is missing or not an object, so
            // construction fails.
            val entity = obj.getJSONObject("entity")
            if (entity != null) {
                type = entity.optString("type")
                // Only the exact string "MUTABLE" sets true; a missing or different value gives
                // false.
                isMutable = "MUTABLE" == entity.optString("mutability")
                val enumType = IStyleable.EntityType.get(type)
                if (enumType === IStyleable.EntityType.LINK) {
                    // Link data is parsed only for LINK entities, and a missing "data" object
                    // throws JSONException.
                    data = LinkEntityData(entity.getJSONObject("data"))
                }
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every field after it.
     */
    constructor(parcel: Parcel) {
        length = parcel.readInt()
        offset = parcel.readInt()
        data = parcel.readParcelable<LinkEntityData>(LinkEntityData::class.java.classLoader)
        isMutable = parcel.readByte().toInt() != 0
        type = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(length)
        dest.writeInt(offset)
        dest.writeParcelable(data, flags)
        // Parcel has no boolean write here, so the flag is stored as one byte, 1 or 0.
        dest.writeByte((if (isMutable) 1 else 0).toByte())
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<EntityRange> {
        override fun createFromParcel(parcel: Parcel): EntityRange {
            return EntityRange(parcel)
        }

        override fun newArray(size: Int): Array<EntityRange?> {
            return arrayOfNulls(size)
        }
    }

}
