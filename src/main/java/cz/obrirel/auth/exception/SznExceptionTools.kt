package cz.obrirel.auth.exception

import java.io.IOException
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

internal object SznExceptionTools {

    /**
     * Processes error response from server and returns proper exception.
     *
     * @param data JSON error from HTTP response
     * @return instance of `IOException`
     */
    @JvmStatic
    fun parseJSONErrorResponse(data: String): IOException {
        return try {
            val jo = JSONObject(data)
            // An OAuth "error" field takes precedence over any "status" field in the same body.
            if (jo.has("error")) {
                val error = jo.getString("error")
                // Missing description or uri become null rather than an empty string.
                val error_description = jo.optString("error_description", null)
                val error_uri = jo.optString("error_uri", null)
                SznOAuthException(error, error_description, error_uri)
            } else if (jo.has("status") && jo.getInt("status") / 100 == 4) {
                SznRequestUnauthorized(data)
            } else {
                SznUnknownJsonException(data)
            }
        } catch (e: JSONException) {
            // Thrown for unparseable JSON and also for a non-string "error" or non-integer
            // "status".
            SznBadJSONRequestException(e)
        }
    }
}
