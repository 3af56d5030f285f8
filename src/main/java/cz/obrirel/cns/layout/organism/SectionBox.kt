/*
 * Builds a box organism holding an ordered list of SectionTimeline entries, taken from the JSON
 * "properties.items" array or restored from a Parcel. The base class handles its own JSON and
 * parcel fields first. This class then appends its list, so reading and writing the parcel stay in
 * the same order.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class SectionBox : Organism {


    /**
     * Filled only by the constructors; it stays empty when "properties" or "items" is absent.
     */
    var sections: MutableList<SectionTimeline> = mutableListOf()

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()) : super(obj, factory) {
        obj?.optJSONObject("properties")?.let { properties ->
            properties.optJSONArray("items")?.let { sectionTimelines ->
                val items = mutableListOf<JSONObject?>()
                (0 until sectionTimelines.length()).forEach { index ->
                    items.add(sectionTimelines.optJSONObject(index))
                }
                // Entries that are not JSON objects come back null from optJSONObject and are
                // dropped here, so positions in this list need not match positions in the source
                // array.
                items
                        .filterNotNull()
                        .forEach {
                             sections.add(SectionTimeline(it))
                        }
            }
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        parcel.readList(sections, IOrganism::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the base fields, matching the parcel constructor, which reads the list
        // only after super has consumed its part.
        parcel.writeList(sections)
    }

    companion object CREATOR : Parcelable.Creator<SectionBox> {
        override fun createFromParcel(parcel: Parcel): SectionBox {
            return SectionBox(parcel)
        }

        override fun newArray(size: Int): Array<SectionBox?> {
            return arrayOfNulls(size)
        }
    }
}
