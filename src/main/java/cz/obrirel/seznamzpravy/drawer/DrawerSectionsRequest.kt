/*
 * Loads drawer sections. The parent request parses the response into a flow. This subclass also
 * keeps every raw object from the response's "_items" array and wraps that flow so each emitted
 * section is marked as not cached.
 */
package cz.obrirel.seznamzpravy.drawer

import android.content.Context

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.request.ZpravySectionsRequest

import kotlinx.coroutines.flow.Flow

import org.json.JSONArray
import org.json.JSONObject

class DrawerSectionsRequest(context: Context) : ZpravySectionsRequest(context, ZpravySectionsRequest.ZPRAVY_SECTION_TYPE.SECTION, 50, 0) {
    /**
     * Grows with each handled response and is never cleared here, so raw objects from repeated
     * pages pile up.
     */
    var rawSectionsJSONList = mutableListOf<JSONObject>()
    override fun handleResponse(response: JSONObject?): Flow<WrapContent<ZpravySection>> {
        val upstream = super.handleResponse(response)

        val sections = response?.optJSONArray("_items") ?: JSONArray()

        val size = sections.length()
        for (i in 0 until size) {
            // An entry that is not a JSON object is logged and skipped, and the remaining entries
            // are still collected.
            try {
                rawSectionsJSONList.add(sections.getJSONObject(i))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return MappedSectionsFlow(upstream)
    }
}
