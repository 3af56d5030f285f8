package cz.obrirel.cmp.request

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of the consent API requests: the API's base URL, and a client authorised by the host app's
 * interceptor (CmpWrapInterceptor) that sends the host app's user agent. call() fails with
 * NetworkIOException when the API cannot be reached, answers with an error status or with no JSON.
 */
abstract class BaseAuthRequest<T>(context: Context) {

    abstract val rusId: String
    abstract val interceptor: Interceptor?
    abstract val service: String
    abstract val userAgent: String?

    val backend: String = "https://api.cmp.example/api/v1/"

    abstract fun createRequest(): Request

    abstract fun handleResponse(response: JSONObject?): Flow<T>

    @Throws(NetworkIOException::class)
    suspend fun call(): Flow<T> = withContext(Dispatchers.IO) {
        val builder = OkHttpClient.Builder()
        // Interceptors run in the order added, so the User-Agent header set below overrides one
        // set by this interceptor.
        interceptor?.let { builder.addInterceptor(it) }
        userAgent?.let { agent ->
            builder.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build())
            }
        }
        try {
            // use closes the response whether handleResponse returns or throws.
            builder.build().newCall(createRequest()).execute().use { response ->
                if (!response.isSuccessful) throw NetworkIOException("HTTP ${response.code}")
                val body = response.body?.string()
                // An empty body reaches handleResponse as null rather than failing as JSON.
                handleResponse(if (body.isNullOrEmpty()) null else JSONObject(body))
            }
        } catch (e: NetworkIOException) {
            // Caught first so an error raised above is rethrown as it is and not wrapped again.
            throw e
        } catch (e: IOException) {
            throw NetworkIOException(e.message ?: e.toString(), e)
        } catch (e: JSONException) {
            // Only errors thrown while building the flow are converted; errors raised while it is
            // collected pass through.
            throw NetworkIOException(e.message ?: e.toString(), e)
        }
    }
}
