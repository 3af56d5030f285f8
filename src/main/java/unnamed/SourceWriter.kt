package unnamed

import io.ktor.client.request.HttpRequestData
import io.ktor.utils.io.WriterScope
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.isActive
import okio.BufferedSource

class SourceWriter(
    private val source: BufferedSource,
    private val context: CoroutineContext,
    private val data: HttpRequestData
) {

    /**
     * Stream body contents into [channel].
     */
    suspend fun WriterScope.writeSource() {
        // use closes the source whether the loop finishes normally, is cancelled or throws.
        source.use { source ->
            /**
             * Shared with the chunk writer; a negative value ends the loop.
             */
            val semaphore = Ref.IntRef()

            // Each pass writes one chunk; the loop also stops once the source closes or the
            // coroutine is cancelled.
            while (source.isOpen && context.isActive && semaphore.element >= 0) {
                channel.write(block = SourceChunkWriter(semaphore, source, 21, data))
            }
        }
    }
}
