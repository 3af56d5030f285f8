/*
 * Fetches the consent list of one service and maps the JSON reply into a flow of ConsentItemList.
 * It overrides two BaseAuthRequest hooks: createRequest builds a GET on the inherited backend
 * address, and handleResponse turns the parsed body into results.
 */
package cz.obrirel.cmp.request

import android.content.Context

import cz.obrirel.cmp.model.ConsentItemList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Interceptor
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class ConsentItemsRequest(
    context: Context,
    override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String,
    override val userAgent: String?
) : BaseAuthRequest<ConsentItemList>(context) {

    companion object {}

    override fun createRequest(): Request {
        // Lists all consents for the given service
        return Request.Builder()
            .addHeader("Accept", "application/json")
            .url("${backend}consent-list/?service=$service")
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<ConsentItemList> {
        // A null body gives an empty flow. Otherwise exactly one list is emitted, and it is built
        // from an empty JSONArray when "consents" is missing.
        val results = ArrayList<ConsentItemList>()

        if (response != null) {
            val consents = response.optJSONArray("consents") ?: JSONArray()

            results.add(ConsentItemList(consents))
        }

        return results.asFlow()
    }
}
