/*
 * Maps an organism JSON object to a concrete organism by reading its "component" value and calling
 * the matching constructor. It passes itself into each constructor it calls, and static content is
 * delegated to StaticContent.create. A lazily created shared instance serves as the default
 * factory elsewhere, for example in Properties.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.ActualBox
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.Container
import cz.obrirel.cns.layout.organism.EBox
import cz.obrirel.cns.layout.organism.HorizontalTimeline
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.SectionBox
import cz.obrirel.cns.layout.organism.StaticContent
import cz.obrirel.cns.layout.organism.Timeline
import cz.obrirel.cns.layout.organism.TopStory
import cz.obrirel.cns.layout.organism.settings.TimelineSettings
import org.json.JSONObject

open class OrganismFactory : IOrganismFactory {

    override fun build(json: JSONObject): IOrganism? {
        var organism: IOrganism? = null
        // A missing "component" key gives optString an empty string, which is handed to
        // ComponentType.get like any other value.
        val type = BaseOrganism.ComponentType.get(json.optString("component"))
        // Component types not listed here yield null, so callers such as Properties silently drop
        // that entry.
        organism = when (type) {
            BaseOrganism.ComponentType.STATICCONTENT -> StaticContent.create(json, this)
            BaseOrganism.ComponentType.TIMELINE -> Timeline<TimelineSettings>(json, this)
            BaseOrganism.ComponentType.TOPSTORY -> TopStory(json, this)
            BaseOrganism.ComponentType.SECTIONBOX -> SectionBox(json, this)
            BaseOrganism.ComponentType.HORIZONTALTIMELINE -> HorizontalTimeline(json, this)
            BaseOrganism.ComponentType.ACTUALBOX -> ActualBox(json, this)
            BaseOrganism.ComponentType.EBOX -> EBox(json, this)
            BaseOrganism.ComponentType.CONTAINER -> Container(json, this)
            else -> null
        }
        return organism
    }

    companion object {
        /**
         * The lazy delegate creates one factory on first access. Kotlin and Java callers reach it
         * through the property and through getInstance(), and both return that same object.
         */
        @get:JvmName("instance")
        val instance: OrganismFactory by lazy { OrganismFactory() }

        fun getInstance(): OrganismFactory = instance
    }

}
