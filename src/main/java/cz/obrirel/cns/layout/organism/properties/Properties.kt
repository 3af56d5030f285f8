/*
 * Holds the fields shared by every organism and the child organisms listed under "organisms". They
 * are filled either from JSON, where each child is built through an IOrganismFactory, or from a
 * Parcel. The id property derives a key from the timeline type. writeToParcel and the Parcel
 * constructor must handle fields in the same order, and subclasses append their own fields after
 * these.
 */
package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * Common properties of an organism
 */
open class Properties : Parcelable {

    var timelineType: BaseOrganism.TimelineType = BaseOrganism.TimelineType.UNKNOWN
    var organismList: MutableList<IOrganism> = ArrayList()
    var timeline: String? = null
    var section: String? = null
    var cssMediaQuery: String? = null

    constructor(parcel: Parcel) {
        timeline = parcel.readString()
        section = parcel.readString()
        timelineType = BaseOrganism.TimelineType.get(parcel.readString())
        // Appends into the existing list, which starts empty, so only the parcelled organisms end
        // up in it.
        parcel.readList(organismList, IOrganism::class.java.classLoader)
        cssMediaQuery = parcel.readString()
    }

    /**
     * With a null obj every field keeps its default: UNKNOWN type, an empty list and null strings.
     */
    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) {
        obj?.let {
            timeline = it.optString("timeline")
            section = it.optString("section")
            timelineType = BaseOrganism.TimelineType.get(it.optString("timelineType"))
            section = it.optString("section")
            // Read from the nested "staticContent" object. It stays null when that object is
            // absent.
            cssMediaQuery = it.optJSONObject("staticContent")?.optString("cssMediaQuery")

            val jsonArray = it.optJSONArray("organisms") ?: JSONArray()
            val list = mutableListOf<JSONObject>()
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let { obj ->
                    list.add(obj)
                }
            }
            // Children the factory cannot build come back null and are left out, so the list can
            // be shorter than the JSON array.
            list.forEach { jsonObj ->
                createOrganism(jsonObj, factory)?.let { organism ->
                    organismList.add(organism)
                }
            }
        }
    }

    /**
     * Open so subclasses can change how each child is built. The JSON constructor calls it for
     * every entry.
     */
    open fun createOrganism(obj: JSONObject, factory: IOrganismFactory = OrganismFactory.instance): IOrganism? {
        return factory.build(obj)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeline)
        parcel.writeString(section)
        // The enum is stored as its type string and turned back through TimelineType.get when
        // read.
        parcel.writeString(timelineType.type)
        parcel.writeList(organismList)
        parcel.writeString(cssMediaQuery)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For AUTHOR with timeline "42" this gives "author_42". SECTION uses section in the same way.
     * ARTICLE returns timeline unchanged, and every other type turns an empty timeline into null.
     */
    val id: String?
        get() = when (timelineType) {
            BaseOrganism.TimelineType.AUTHOR -> timeline?.let { "author_$it" }
            BaseOrganism.TimelineType.SECTION -> section?.let { "section_$it" }
            BaseOrganism.TimelineType.ARTICLE -> timeline
            else -> if (timeline.isNullOrEmpty()) null else timeline
        }

    companion object CREATOR : Parcelable.Creator<Properties> {
        override fun createFromParcel(parcel: Parcel): Properties {
            return Properties(parcel)
        }

        override fun newArray(size: Int): Array<Properties?> {
            return arrayOfNulls(size)
        }
    }
}
