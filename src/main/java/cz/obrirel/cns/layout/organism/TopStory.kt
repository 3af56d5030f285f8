/*
 * Organism variant whose only change is a limit fixed at one, for both JSON and Parcel
 * construction.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

open class TopStory : Organism {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()) : super(obj, factory)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Fixed at 1 regardless of input data, unlike SectionTimeline, which reads its limit from
     * JSON.
     */
    override val limit: Int get() = 1

    companion object CREATOR : Parcelable.Creator<TopStory> {
        override fun createFromParcel(parcel: Parcel): TopStory {
            return TopStory(parcel)
        }

        override fun newArray(size: Int): Array<TopStory?> {
            return arrayOfNulls(size)
        }
    }
}
