package unnamed

import android.content.Context
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.request.ZpravySectionsRequest
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity

/**
 * Opens the timeline of a section or a topic (drawer, discovery lists); a topic's articles use the
 * topic layout.
 */
object SectionNavigator {

    fun openSection(context: Context, section: ZpravySection) {
        val isTopic = section.sectionTypes.contains(ZpravySectionsRequest.ZPRAVY_SECTION_TYPE.TOPIC.type)
        SectionTimelineActivity.startActivity(
            context,
            section.id,
            section.name,
            section.description,
            null,
            if (isTopic) R.layout.item_document_topic else R.layout.item_document
        )
    }
}
