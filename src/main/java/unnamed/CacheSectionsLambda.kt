/*
 * Stores the drawer's current sections for offline use. When the shared flag is set it first
 * deletes the stored sections, then unwraps each item's content and caches them with the raw
 * section JSON taken from the view model's request.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.drawer.DrawerSectionsRequest
import cz.obrirel.seznamzpravy.drawer.DrawerViewmodel
import kotlin.jvm.internal.Ref

// Stores the drawer sections for offline use, deleting the stored ones first when the flag is set.
final class CacheSectionsLambda(
    val viewmodel: DrawerViewmodel,
    val clearFlag: Ref.BooleanRef,
    val newSections: MutableList<WrapContent<ZpravySection>>,
) {
    suspend fun invoke() {
        val offlineManager = OfflineManager.getInstance(viewmodel.getApplication())
        // The flag is a shared reference that is read only when this runs, so whatever value it
        // holds at that moment decides whether stored sections are deleted.
        if (clearFlag.element) {
            offlineManager.deleteSections()
        }
        val arrayList = ArrayList<ZpravySection>(newSections.size)
        var i = 0
        // Copies each wrapped item's content in list order; an empty input list still reaches
        // cacheSections, as an empty list.
        while (true) {
            val size = newSections.size
            if (i >= size) {
                break
            }
            val element = newSections.get(i).content
            arrayList.add(element as ZpravySection)
            i = i + 1
        }
        val request = viewmodel.request
        val sectionsRequest = request as? DrawerSectionsRequest
        // If the request is not a DrawerSectionsRequest, or its raw JSON list is null, an empty
        // list is passed instead.
        val rawSections = sectionsRequest?.rawSectionsJSONList?.toList() ?: emptyList()
        offlineManager.cacheSections(arrayList, rawSections)
    }

}
