/*
 * Looks up a cached response through the cache's internal findResponse, with null for both
 * arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.client.plugins.cache.HttpCache

internal class HttpCacheFindContinuation(private val cache: HttpCache) {
    suspend fun find() = this.cache.findResponse(null, null)
}
