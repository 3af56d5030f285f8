package cz.obrirel.ads.request

import io.ktor.client.statement.HttpResponse

/**
 * Exception which wraps [HttpResponse] exceptions.
 *
 * @param httpResponse Invalid [HttpResponse]
 * @param customMessage Message used instead of the status code and description
 */
class CommonRequestException(val httpResponse: HttpResponse, customMessage: String? = null) :
    Exception(customMessage ?: "${httpResponse.status.value}: ${httpResponse.status.description}")
