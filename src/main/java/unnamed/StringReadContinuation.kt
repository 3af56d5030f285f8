/*
 * Suspends on one call to the wrapped sequential channel with argument 0 and returns its result.
 */
package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase

class StringReadContinuation(private val base: ByteChannelSequentialBase) {
    suspend fun read(): Any {
        return base.v(0)
    }
}
