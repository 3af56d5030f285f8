/*
 * Loads a layout by uid and turns its content entries into organisms emitted as a flow.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class HPLayoutRequest(context: Context, val uid: String): BaseAuthRequest<IOrganism>(context) {

    override fun createRequest(): Request {
        // The embedded parameter asks the backend to inline static content for desktop items.
        val url = "${BaseRequest.backend}/layouts/${uid}?embedded=desktop.*.properties.staticContent"

        return Request.Builder()
            .url(url)
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<IOrganism> {
        // The unparsed response is kept on the request.
        rawJson = response

        val result = ArrayList<IOrganism>()

        val desktop = response?.optJSONObject("desktop")
        // desktop.content is preferred and top-level content is the fallback; a null response or
        // missing arrays yield an empty flow instead of an error.
        val contentArray =
            desktop?.optJSONArray("content") ?: response?.optJSONArray("content") ?: JSONArray()
        // Entries that are not JSON objects are skipped, and entries the factory returns null for
        // are dropped.
        val organismObjects = (0 until contentArray.length()).mapNotNull { contentArray.optJSONObject(it) }
        val organisms = organismObjects.mapNotNull {
            OrganismFactory.getInstance().build(it)
        }

        result.addAll(organisms)
        return result.asFlow()
    }
}
