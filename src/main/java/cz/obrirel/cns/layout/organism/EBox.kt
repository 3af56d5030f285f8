/*
 * An Organism variant that pairs plain Settings with EBoxProperties instead of Properties, built
 * from JSON via a factory or from a Parcel. The two create hooks give BaseOrganism its typed
 * settings and properties objects.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.EBoxProperties
import cz.obrirel.cns.layout.organism.settings.Settings
import org.json.JSONObject

open class EBox: BaseOrganism<Settings, EBoxProperties> {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory)

    constructor(parcel: Parcel): super(parcel)

    /**
     * Passes this box's organismFactory on to EBoxProperties, so the properties use the same
     * factory the box was given.
     */
    override fun createPropertiesInstance(obj: JSONObject?): EBoxProperties
            = EBoxProperties(obj, organismFactory)

    override fun createSettingsInstance(obj: JSONObject?): Settings
            = Settings(obj)

    /**
     * Fixed at 4 for every EBox, regardless of what the source JSON contains.
     */
    override val limit: Int
        get() = 4

    companion object CREATOR : Parcelable.Creator<EBox> {
        override fun createFromParcel(parcel: Parcel): EBox = EBox(parcel)
        override fun newArray(size: Int): Array<EBox?> = arrayOfNulls(size)
    }
}
