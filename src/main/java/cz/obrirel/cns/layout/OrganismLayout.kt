/*
 * Builds a list of organisms from a layout JSON object's "content" array and carries it across
 * Android parcels together with the "downloaded" value and the fromCache flag. Parsing happens in
 * init, which runs after the property initializers above it. The parcel constructor starts from an
 * empty layout, then restores the fields in the order writeToParcel wrote them.
 */
package cz.obrirel.cns.layout

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONArray
import org.json.JSONObject

open class OrganismLayout(
    obj: JSONObject?,
    var fromCache: Boolean = false) : Parcelable {

    /**
     * List of organisms built from the layout content; entries the factory could not build are skipped.
     */
    var organisms = mutableListOf<IOrganism>()

    /**
     * Value of the layout's "downloaded" field, or 0 when missing.
     */
    var downloaded = obj?.optLong("downloaded", 0) ?: 0L

    open fun createOrganismFactory(): IOrganismFactory {
        return OrganismFactory.getInstance()
    }

    /**
     * This block must stay below the organisms declaration, because Kotlin runs initializers in
     * textual order and the list has to exist before entries are added.
     */
    init {
        val array = obj?.optJSONArray("content") ?: JSONArray()
        // Non-object entries are dropped before building. For example, a content array of three
        // items, one a plain string and one rejected by the factory, yields one organism.
        for (content in (0 until array.length()).mapNotNull { array.optJSONObject(it) }) {
            createOrganismFactory().build(content)?.let {
                organisms.add(it)
            }
        }
    }

    /**
     * Passing null yields no organisms and downloaded 0, and the values read here then overwrite
     * them.
     */
    constructor(parcel: Parcel) : this(null) {
        downloaded = parcel.readLong()
        fromCache = parcel.readByte() != 0.toByte()
        // The reads must keep the same order as writeToParcel (long, byte, list), or every field
        // after the first mismatch is misread.
        parcel.readList(organisms, IOrganism::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(downloaded)
        parcel.writeByte(if (fromCache) 1 else 0)
        parcel.writeList(organisms)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrganismLayout> {
        override fun createFromParcel(parcel: Parcel): OrganismLayout {
            return OrganismLayout(parcel)
        }

        override fun newArray(size: Int): Array<OrganismLayout?> {
            return arrayOfNulls(size)
        }
    }
}
