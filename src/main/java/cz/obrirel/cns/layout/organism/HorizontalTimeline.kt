/*
 * A concrete Organism variant with no fields or overrides of its own. It is created from JSON
 * through an IOrganismFactory, defaulting to the shared OrganismFactory instance, or restored from
 * a Parcel via CREATOR.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONObject

class HorizontalTimeline: Organism {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory)

    constructor(parcel: Parcel): super(parcel)

    companion object CREATOR : Parcelable.Creator<HorizontalTimeline> {
        override fun createFromParcel(parcel: Parcel): HorizontalTimeline = HorizontalTimeline(parcel)
        override fun newArray(size: Int): Array<HorizontalTimeline?> = arrayOfNulls(size)
    }
}
