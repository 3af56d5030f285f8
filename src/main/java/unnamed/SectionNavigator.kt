package unnamed

import android.content.Context
import cz.obrirel.cns.model.Trims
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity

/**
 * Opens the timeline of a section (drawer, discovery lists), as the section click of
 * BackNavigationListener (kind 27) does: the timeline id is "section_" plus the section id, the
 * header image is the section's main media in its wide trim.
 */
object SectionNavigator {

    fun openSection(context: Context, section: ZpravySection) {
        // Without main media imageUrl stays null. A main media without trims passes a null trim to
        // resizeDisplayMaxWidth.
        val imageUrl = section.mainMedia?.let { mainMedia ->
            mainMedia.resizeDisplayMaxWidth(context, mainMedia.trims?.get(Trims.TrimType.WIDE))
        }
        // The "section_" prefix keeps section timeline ids apart from other timelines. An id of
        // "42" becomes "section_42".
        SectionTimelineActivity.startActivity(
            context, "section_" + section.id, section.name, section.description, imageUrl, R.layout.item_document
        )
    }
}
