/*
 * An abstract base that fixes BaseOrganism's type parameters to Settings and Properties.
 * Subclasses inherit both the JSON and Parcel constructors, and the two hooks build those objects
 * from JSON, handing organismFactory to Properties.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.Settings
import org.json.JSONObject

abstract class Organism : BaseOrganism<Settings, Properties> {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory)

    constructor(parcel: Parcel) : super(parcel)

    override fun createPropertiesInstance(obj: JSONObject?): Properties
        = Properties(obj, organismFactory)

    override fun createSettingsInstance(obj: JSONObject?): Settings
        = Settings(obj)
}
