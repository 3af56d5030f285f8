package unnamed

import io.ktor.client.plugins.cache.HttpCache

// Trampolined continuation that forwards to HttpCache.a.
class HttpCacheContinuation(private val cache: HttpCache) {
    suspend fun invoke(): Any? {
        // All arguments are passed as null.
        return cache.a(null, null, null, null)
    }
}
