/*
 * Fetches the stored EU consent for one service and emits it as a Consent tied to rusId.
 * createRequest builds a GET on the inherited backend address, and handleResponse unpacks the
 * reply for BaseAuthRequest.
 */
package cz.obrirel.cmp.request

import android.content.Context

import cz.obrirel.cmp.model.Consent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Interceptor
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

class ConsentRequest(
    context: Context, override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String,
    override val userAgent: String?
) : BaseAuthRequest<Consent>(context) {

    companion object {}

    override fun createRequest(): Request {
        return Request.Builder()
            .addHeader("Accept", "application/json")
            .url("${backend}euconsent?service=$service")
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Consent> {
        val results = ArrayList<Consent>()

        if (response != null) {
            // The consent is a JSON string nested inside the reply. It is read as text, with null
            // when the key is absent, and then parsed a second time.
            val euconsent = response.optString("euconsent", null)
            if (euconsent != null) {
                try {
                    val data = JSONObject(euconsent).optJSONObject("v2")
                    if (rusId != null) {
                        results.add(Consent(data, rusId, Consent.ConsentType.RUSID, false))
                    }
                } catch (ex: JSONException) {
                    /* nothing to do */
                }
            }
        }

        return results.asFlow()
    }
}
