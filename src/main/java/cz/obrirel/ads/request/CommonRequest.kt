package cz.obrirel.ads.request

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.utils.Log

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Cookie
import io.ktor.http.encodeCookieValue
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.userAgent

import kotlinx.coroutines.flow.asFlow

/**
 * Representation of common data request.
 *
 * @property url data target url
 * @property httpMethod HttpMethod used when sending this request
 * @param T data model type
 * @param U response body type
 */
abstract class CommonRequest<T : BaseModel, U : Any>(val url: String, val httpMethod: HttpMethod) :
    ICommonRequest<CommonResponse<T>> {

    companion object {
        /**
         * simpleName is non-null for a named class, so the assertion cannot fail here.
         */
        private val logTag = CommonRequest::class.simpleName!!

        /**
         * [HttpClient] wrapper used to make the requests. All [CommonRequest]
         * instances share the same [HttpClient].
         */
        val httpClient = HttpClient(RequestEngine.engine, requestClientConfig)
    }

    /**
     * Raw response from request.
     */
    var rawResponse: U? = null

    /**
     * The environment to send this request to.
     * Defaults to [CommonRequestEnvironmentType.PROD]
     */
    var environmentType: CommonRequestEnvironmentType =
        CommonRequestEnvironmentType.PROD

    /**
     * Applies [initHttpRequestBuilder] to the request builder.
     */
    private val builderConfig: HttpRequestBuilder.() -> Unit = { initHttpRequestBuilder(this) }

    /**
     * Parses raw text response.
     *
     * @param response content of the response (body)
     * @return Raw response from parsed content
     */
    abstract fun parseTextResponse(response: String): U

    /**
     * Parses data model from raw response.
     *
     * @param response Raw response that needs to be parsed
     * @return List of [BaseModel]
     */
    abstract fun parseResponse(response: U): List<T>

    /**
     * Get keys and headers from http headers.
     *
     * @param headers Parsed headers
     */
    open fun parseHeaders(headers: Headers) {
    }

    /**
     * Additional things that needs to be done before sending response back.
     * Ie. caching data models.
     *
     * @param response data models parsed from response
     */
    open suspend fun additionalDataWork(response: List<T>) {
    }

    /**
     * Called when there's an exception.
     *
     * @param response HttpResponse that was triggered by sending request
     * @param exception Exception thrown out of executing the this request
     * @return CommonResponse filled only with exception
     */
    open suspend fun handleException(
        response: HttpResponse?,
        exception: Exception
    ): CommonResponse<T> {
        Log.e(logTag, "Exception: ${exception.message}")
        // The response is null when the failure happened before any response was received.
        return CommonResponse<T>(exception, response)
    }

    /**
     * [HttpResponse] status INFO handler. Can be overriden by child classes.
     *
     * @param response HttpResponse that was triggered by sending request
     * @return [CommonResponse] result
     * @throws CommonRequestException
     */
    @Throws(CommonRequestException::class)
    open suspend fun handleInfoResponse(response: HttpResponse): CommonResponse<T> {
        // By default a 1xx status is treated as a failure, not as a result.
        throw CommonRequestException(response)
    }

    /**
     * [HttpResponse] status SUCCESS handler. Can be overriden by child classes.
     *
     * @param response HttpResponse that was triggered by sending request
     * @return [CommonResponse] result
     * @throws CommonRequestException
     */
    @Throws(CommonRequestException::class)
    open suspend fun handleSuccessfulResponse(response: HttpResponse): CommonResponse<T> {
        return parseSuccessfulResponse(response)
    }

    /**
     * [HttpResponse] status REDIRECT handler. Can be overriden by child classes.
     *
     * @param response HttpResponse that was triggered by sending request
     * @return [CommonResponse] result
     * @throws CommonRequestException
     */
    @Throws(CommonRequestException::class)
    open suspend fun handleRedirectResponse(response: HttpResponse): CommonResponse<T> {
        // Redirects that reach this point are failures unless a subclass overrides this method.
        throw CommonRequestException(response)
    }

    /**
     * [HttpResponse] status CLIENT ERROR handler. Can be overriden by child classes.
     *
     * @param response HttpResponse that was triggered by sending request
     * @return [CommonResponse] result
     * @throws CommonRequestException
     */
    @Throws(CommonRequestException::class)
    open suspend fun handleClientErrorResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    /**
     * [HttpResponse] status SERVER ERROR handler. Can be overriden by child classes.
     *
     * @param response HttpResponse that was triggered by sending request
     * @return [CommonResponse] result
     * @throws CommonRequestException
     */
    @Throws(CommonRequestException::class)
    open suspend fun handleServerErrorResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    /**
     * Called for customizing the [HttpRequestBuilder] at the last moment before sending
     * the request. The builder is loaded with URL and default headers (User Agent, etc).
     * It is recommended to still call this method on overriding classes.
     *
     * @param httpRequestBuilder Builder used to construct the request.
     */
    open fun initHttpRequestBuilder(httpRequestBuilder: HttpRequestBuilder) {
        httpRequestBuilder.method = httpMethod
        httpRequestBuilder.userAgent(KmmBuildConfig.userAgent)
        // Entries from headers are added after requestProperties, so a header overrides a request
        // property with the same key. Because set() replaces values, either map can also replace
        // the User-Agent set just above.
        requestProperties.plus(headers).forEach { (header, value) ->
            httpRequestBuilder.headers.set(header, value)
        }
        if (cookies.isNotEmpty()) {
            // This runs after the header maps are applied, so any "Cookie" entry added through
            // addHeader is replaced whenever cookies is non-empty. With no cookies, that entry is
            // sent unchanged.
            httpRequestBuilder.headers.set(
                "Cookie",
                cookies.joinToString("; ") { "${it.name}=${encodeCookieValue(it.value, it.encoding)}" }
            )
        }
    }

    /**
     * Additional request properties.
     */
    private val requestProperties = HashMap<String, String>()

    /**
     * A simple request property wrapper method.
     *
     * @param key Key
     * @param value Value
     */
    fun addRequestProperty(key: String, value: String) {
        // A key added here is overridden by a header with the same key when the request is built.
        requestProperties[key] = value
    }

    /**
     * Headers sent with this request.
     */
    private val headers = HashMap<String, String>()

    /**
     * Cookies sent with this request.
     */
    val cookies = ArrayList<Cookie>()

    /**
     * Execution of requests.
     * Creates request, sets some common headers, executes request,
     * handles response, then handles exception if raised
     *
     * @return Common response
     */
    private suspend fun execute(): CommonResponse<T> {
        // This is declared outside the try so that the status dispatch and handleException can use
        // it after the request block.
        val response: HttpResponse
        try {
            with(HttpRequestBuilder()) {
                url(this@CommonRequest.url)
                // This runs after url() is set, so an overriding initHttpRequestBuilder can still
                // change the URL as well as the method and headers.
                builderConfig(this)
                // The response is assigned only here, so any failure leaves it unassigned and
                // returns from a catch. The second try block therefore always has a response.
                response = HttpStatement(this, httpClient).execute()
            }
        } catch (exception: CommonRequestException) {
            return handleInvalidHttpResponse(exception)
        } catch (exception: Exception) {
            // Nothing was received yet, so the response is null. This covers connection and engine
            // failures.
            return handleException(null, exception)
        }
        try {
            return when (response.status.value) {
                in 100..199 -> handleInfoResponse(response)
                in 200..299 -> handleSuccessfulResponse(response)
                in 300..399 -> handleRedirectResponse(response)
                in 400..499 -> handleClientErrorResponse(response)
                in 500..599 -> handleServerErrorResponse(response)
                else -> throw CommonRequestException(response)
            }
        } catch (exception: CommonRequestException) {
            // Subclass handlers and the default non-2xx handlers signal failure by throwing
            // CommonRequestException. The response is still available through
            // exception.httpResponse.
            return handleInvalidHttpResponse(exception)
        } catch (exception: Exception) {
            // Any other exception thrown by a handler keeps the received response, unlike the
            // failure branch before it, which has none.
            return handleException(response, exception)
        }
    }

    /**
     * Called only when work is done and everything is ok.
     *
     * @param response HttpResponse that was created by sending request
     * @return Common response
     */
    @Throws(CommonRequestException::class)
    private suspend fun parseSuccessfulResponse(response: HttpResponse): CommonResponse<T> {
        try {
            parseHeaders(response.headers)
            val data = parseTextResponse(response.bodyAsText())
            // rawResponse is stored before parseResponse runs, so it still holds the parsed body
            // if model parsing or additionalDataWork fails afterwards.
            rawResponse = data
            val parsedData = parseResponse(data)
            // This runs before the response is returned, so callers only see the data after this
            // work is done. If it throws, the whole response is reported as a parse error.
            additionalDataWork(parsedData)
            return CommonResponse(response, parsedData.asFlow())
        } catch (exception: Exception) {
            // Every failure in this block is wrapped, including header parsing, reading the body
            // and additionalDataWork. The caller's CommonRequestException handler then routes it
            // to handleInvalidHttpResponse, not handleException.
            throw CommonRequestException(response, "Error parsing: ${exception.message}")
        }
    }

    /**
     * Handler of all unknown responses that are not handled by this lib.
     *
     * @param exception Invalid [HttpResponse]
     * @return [CommonResponse] result
     */
    open suspend fun handleInvalidHttpResponse(exception: CommonRequestException): CommonResponse<T> {
        Log.e(logTag, "Invalid Http Response: ${exception.message}")
        // The response carried by the exception is kept, so callers can still read its status and
        // headers.
        return CommonResponse<T>(exception, exception.httpResponse)
    }

    /**
     * Wrapper metod for calling this request.
     */
    override suspend fun call(): CommonResponse<T> {
        return execute()
    }

    /**
     * Generic builder for the [CommonRequest].
     */
    abstract class Builder<R : CommonRequest<*, *>, B : Builder<R, B>> {

        /**
         * Each builder method returns this value so that chained calls keep the concrete builder
         * type. Subclasses normally return themselves here.
         */
        abstract val instance: B
        abstract val request: R

        /**
         * Adds [Cookie] to the [CommonRequest.cookies] list.
         *
         * @param cookie
         * @return Builder
         */
        fun addCookie(cookie: Cookie): B = apply {
            request.cookies.add(cookie)
        }.instance

        /**
         * Adds header to the [CommonRequest.headers] map.
         *
         * @param key Header name
         * @param value Header value
         * @return Builder
         */
        fun addHeader(key: String, value: String): B = apply {
            request.headers[key] = value
        }.instance

        /**
         * Removes [Cookie] from the [CommonRequest.cookies] list.
         *
         * @param cookie
         * @return Builder
         */
        fun removeCookie(cookie: Cookie): B = apply {
            // Removal uses equality, and only the first equal cookie is removed.
            request.cookies.remove(cookie)
        }.instance

        /**
         * Removes header from the [CommonRequest.headers] map.
         *
         * @param key Header name
         * @return Builder
         */
        fun removeHeader(key: String): B = apply {
            request.headers.remove(key)
        }.instance

        /**
         * Adds collection of [Cookie] to the [CommonRequest.cookies] list.
         *
         * @param cookies
         * @return Builder
         */
        fun addCookie(cookies: Collection<Cookie>): B = apply {
            // Duplicates are kept, so adding the same cookie twice sends it twice.
            request.cookies.addAll(cookies)
        }.instance

        /**
         * Adds header to the [CommonRequest.headers] map.
         *
         * @param entry Non-null header
         * @return Builder
         */
        fun addHeader(entry: Map.Entry<String, String>): B = addHeader(
            entry.key, entry.value
        )

        /**
         * Removes collection of [Cookie] from the [CommonRequest.cookies] list.
         *
         * @param cookies
         * @return Builder
         */
        fun removeCookie(cookies: Collection<Cookie>): B = apply {
            // Every cookie equal to any element of the collection is removed.
            request.cookies.removeAll(cookies)
        }.instance

        /**
         * Removes header from the [CommonRequest.headers] map.
         *
         * @param entry Non-null header
         * @return Builder
         */
        fun removeHeader(entry: Map.Entry<String, String>): B = removeHeader(entry.key)

        /**
         * Adds map of headers to the [CommonRequest.headers] map.
         *
         * @param headers
         * @return Builder
         */
        fun addHeader(headers: Map<String, String>): B = apply {
            // Existing headers with the same keys are overwritten.
            request.headers.putAll(headers)
        }.instance

        /**
         * Removes map of headers from the [CommonRequest.headers] map.
         *
         * @param headers
         * @return Builder
         */
        fun removeHeader(headers: Map<String, String>): B = apply {
            // Headers are removed by key only, so the map's values are ignored.
            headers.forEach { removeHeader(it) }
        }.instance

        /**
         * Builds the wrapped [CommonRequest]
         *
         * @return [CommonRequest]
         */
        abstract fun build(): R
    }
}
