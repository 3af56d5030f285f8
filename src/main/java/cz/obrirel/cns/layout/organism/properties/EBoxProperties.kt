/*
 * Extends the common organism properties with a list of EBox subsections read from JSON or
 * restored from a Parcel. Both paths first let Properties fill its own fields, then handle
 * subsections. Parcel writing and reading must keep the same order: base fields first, then the
 * subsection list.
 */
package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * Properties element for EBox
 */
open class EBoxProperties : Properties {

    var subsections: List<EBoxSection> = emptyList()

    /**
     * The subsection list is read after super(parcel) has consumed the base fields, mirroring
     * writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        val list = ArrayList<EBoxSection>()
        parcel.readList(list, EBoxSection::class.java.classLoader)
        subsections = list
    }

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        obj?.let {
            // A missing "subsections" array becomes an empty one, and entries that are not JSON
            // objects are skipped. A null obj leaves subsections empty.
            var jsonArray = it.optJSONArray("subsections") ?: JSONArray()
            val list = mutableListOf<JSONObject>()
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let { obj ->
                    list.add(obj)
                }
            }
            subsections = list.map { jsonObj -> EBoxSection(jsonObj) }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Must stay after the super call so the reading constructor finds the list where it
        // expects it.
        parcel.writeList(subsections)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EBoxProperties> {
        override fun createFromParcel(parcel: Parcel): EBoxProperties {
            return EBoxProperties(parcel)
        }

        override fun newArray(size: Int): Array<EBoxProperties?> {
            return arrayOfNulls(size)
        }
    }
}
