package unnamed

import io.ktor.client.call.save
import io.ktor.client.statement.HttpResponse

/**
 * Saves the call of the given response and returns the response of the saved call.
 */
suspend fun saveResponseCall(response: HttpResponse): HttpResponse {
    // The saved call holds the body in memory, so the returned response can be read again after
    // the original is consumed.
    return response.call.save().response
}
