/*
 * Wraps an HTTP response with an optional flow of parsed models and converts them into a Success
 * or an Error. toAdResponse first collects the whole flow. It returns Success only when a response
 * is present, its status is 200..299 and the list is non-empty. Set-Cookie headers are passed to
 * either result.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.response.Success
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow

public class CommonResponse<T : BaseModel> private constructor(
    private val httpResponse: HttpResponse?,
    flow: Flow<T>?,
    // keeps this constructor's JVM signature apart from the public (HttpResponse, Flow) one
    @Suppress("UNUSED_PARAMETER") marker: Int
) {

    val data: CommonFlow<T>? = flow?.let { CommonFlow(it) }

    constructor(httpResponse: HttpResponse, flow: Flow<T>) : this(httpResponse, flow, 0)

    /**
     * The exception is dropped and data stays null, so toAdResponse always yields Error for this
     * instance.
     */
    constructor(exception: Exception, httpResponse: HttpResponse?) : this(httpResponse, null, 0)

    suspend fun toAdResponse(): Response<*> {
        val status = httpResponse?.status?.value ?: 0
        val flow = data?.toList()

        val headers = httpResponse?.headers?.getAll("Set-Cookie")
        return if (httpResponse != null && status in 200..299 && !flow.isNullOrEmpty()) {
            Success.create(flow, headers, this)
        } else Error.create(listOf("Error"), headers, this)
    }

    companion object
}
