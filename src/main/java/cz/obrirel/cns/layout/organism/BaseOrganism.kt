package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.Settings
import org.json.JSONObject

/**
 * An organism of a layout (homepage box, timeline, static content …): its "component" name, its
 * "settings" (title, limit, ad zone) and "properties" (timeline, nested organisms), each parsed by the
 * subclass's own classes. A parcel carries the organism's JSON and is parsed again.
 */
abstract class BaseOrganism<S : Settings, P : Properties> : IOrganism, Parcelable {

    final override var organismFactory: IOrganismFactory

    var json: JSONObject? = null
    var settings: S? = null
    var properties: P? = null

    final override val type: String

    constructor(obj: JSONObject?, factory: IOrganismFactory) {
        organismFactory = factory
        json = obj
        // A missing "component" or a null object gives "", which ComponentType.get maps to
        // UNKNOWN.
        type = obj?.optString("component") ?: ""
        // These abstract factories run from the base constructor, before subclass properties are
        // initialised, so overrides must not read subclass state.
        settings = createSettingsInstance(obj?.optJSONObject("settings"))
        properties = createPropertiesInstance(obj?.optJSONObject("properties"))
    }

    /**
     * A parcelled organism is rebuilt with OrganismFactory.instance, not the factory it was first
     * created with.
     */
    constructor(parcel: Parcel) : this(parcel.readString()?.let { JSONObject(it) }, OrganismFactory.instance)

    abstract fun createSettingsInstance(obj: JSONObject?): S?

    abstract fun createPropertiesInstance(obj: JSONObject?): P?

    /** The timeline (or other content) the organism shows. */
    override val id: String?
        get() = properties?.id

    /** Advert zone of the organism. */
    override val sourceZoneId: String?
        get() = settings?.dopSourceZoneName

    /** Number of documents shown; the settings' limit when given, else 4. */
    override val limit: Int
        get() = settings?.limit?.takeIf { it > 0 } ?: DEFAULT_LIMIT

    override val title: String
        get() = settings?.title ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the JSON is parcelled. Subclasses append their own fields after this call and read
        // them after super(parcel).
        parcel.writeString(json?.toString())
    }

    override fun describeContents(): Int = 0

    /** The "component" of an organism's JSON. */
    enum class ComponentType(val type: String) {
        TIMELINE("organism.timeline.Timeline"),
        TOPSTORY("organism.topStory.TopStory"),
        SECTIONBOX("organism.sectionBox.SectionBox"),
        HORIZONTALTIMELINE("organism.horizontalTimeline.HorizontalTimeline"),
        ACTUALBOX("organism.actualBox.ActualBox"),
        EBOX("organism.eBox.EBox"),
        CONTAINER("organism.container.Container"),
        STATICCONTENT("organism.staticContent.StaticContent"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Never null: an unknown or missing component is UNKNOWN.
             */
            fun get(type: String?): ComponentType = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    /** What a timeline organism's "timeline" names: an author's, a section's or an article timeline. */
    enum class TimelineType(val type: String) {
        AUTHOR("author"),
        SECTION("section"),
        ARTICLE("article"),
        UNKNOWN("unknown");

        companion object {
            fun get(type: String?): TimelineType = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    companion object {
        const val DEFAULT_LIMIT = 4
    }
}
