/*
 * A concrete Organism variant with no fields or overrides of its own. It is built either from JSON
 * through the given factory or from a Parcel, and CREATOR lets Android rebuild it from a Parcel.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONObject

class ActualBox: Organism {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory)

    constructor(parcel: Parcel): super(parcel)

    companion object CREATOR : Parcelable.Creator<ActualBox> {
        override fun createFromParcel(parcel: Parcel): ActualBox = ActualBox(parcel)
        override fun newArray(size: Int): Array<ActualBox?> = arrayOfNulls(size)
    }
}
