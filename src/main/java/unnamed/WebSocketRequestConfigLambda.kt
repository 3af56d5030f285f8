/*
 * Request setup callback that sets the HTTP method and a ws-scheme URL built from host, port and
 * path, then runs the caller's extra configuration.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import kotlin.jvm.internal.Lambda

class WebSocketRequestConfigLambda(
    private val method: HttpMethod,
    private val host: String,
    private val port: Int?,
    private val path: String,
    private val configure: (HttpRequestBuilder) -> Unit,
    private val variant: Int
) : Lambda<Unit>(1), Function1<HttpRequestBuilder, Unit> {
    override fun invoke(builder: HttpRequestBuilder) {
        builder.method = method
        builder.url("ws", host, port, path)
        // Because configure runs last, it can override the method or URL set above.
        configure(builder)
    }
}
