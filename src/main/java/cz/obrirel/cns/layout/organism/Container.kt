/*
 * An Organism variant built from JSON or a Parcel like its siblings, differing only in reporting
 * no id.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONObject

class Container: Organism {

    /**
     * Always null, whatever the JSON or Parcel held, so callers reading id get no identifier for a
     * container.
     */
    override val id: String?
        get() = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory)

    constructor(parcel: Parcel): super(parcel)

    companion object CREATOR : Parcelable.Creator<Container> {
        override fun createFromParcel(parcel: Parcel): Container = Container(parcel)
        override fun newArray(size: Int): Array<Container?> = arrayOfNulls(size)
    }
}
