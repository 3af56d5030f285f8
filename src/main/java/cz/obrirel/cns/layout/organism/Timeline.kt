/*
 * Generic timeline organism that plugs TimelineSettings and plain Properties into BaseOrganism
 * through its two factory hooks. It adds no fields beyond what the base class parcels.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.TimelineSettings

import org.json.JSONObject

open class Timeline<T : TimelineSettings> : BaseOrganism<T, Properties> {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()) : super(obj, factory)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Always builds a base TimelineSettings and casts it to T; because T is erased, the cast is
     * not checked at runtime.
     */
    override fun createSettingsInstance(obj: JSONObject?): T? = TimelineSettings(obj) as T

    /**
     * Hands Properties the factory held by the base class, so both use the same factory.
     */
    override fun createPropertiesInstance(obj: JSONObject?): Properties = Properties(obj, organismFactory)

    /**
     * Returns 0 because the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator always yields Timeline<TimelineSettings>, whatever T a subclass uses.
     */
    companion object CREATOR : Parcelable.Creator<Timeline<TimelineSettings>> {
        override fun createFromParcel(parcel: Parcel): Timeline<TimelineSettings> {
            return Timeline(parcel)
        }

        override fun newArray(size: Int): Array<Timeline<TimelineSettings>?> {
            return arrayOfNulls(size)
        }
    }
}
