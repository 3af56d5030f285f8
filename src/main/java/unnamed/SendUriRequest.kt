package unnamed

import cz.obrirel.ads.vast.Vast
import io.ktor.client.HttpClient
import io.ktor.client.request.get

/**
 * Sends one VAST tracking hit (GET of the macro-replaced uri); failures are only logged, under the
 * uri as written in the VAST.
 */
suspend fun SendUriRequest(client: HttpClient, finalUri: String, uri: String) {
    // The status is logged whatever its value. Only a thrown exception reaches the catch branch.
    try {
        val response = client.get(finalUri)
        Vast.debugLog("SendUriRequest", uri, response.status)
    } catch (e: Exception) {
        // The error is logged and not rethrown, so one failed hit does not stop the caller.
        Vast.debugLog("SendUriRequest", uri, e.message)
    }
}
