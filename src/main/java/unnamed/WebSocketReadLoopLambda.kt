/*
 * Runs a WebSocket reader's read loop on a pooled buffer, treating channel closure and
 * cancellation as normal ends.
 */
package unnamed

import io.ktor.util.cio.ChannelIOException
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.websocket.FrameTooBigException
import io.ktor.websocket.WebSocketReader
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

suspend fun readLoop(pool: ObjectPool<ByteBuffer>, reader: WebSocketReader) {
    val cur = pool.borrow()
    try {
        WebSocketReader.`_access$readLoop`(reader, cur)
    } catch (e: ClosedChannelException) {
        // closed: nothing to do
    } catch (e: CancellationException) {
        // cancelled: nothing to do
    } catch (e: ChannelIOException) {
        reader.l.cancel()
    } catch (e: io.ktor.websocket.FrameTooBigException) {
        reader.l.close(e)
    } finally {
        // Runs on every exit, including exceptions not caught above: the buffer goes back to the
        // pool, and close is called on reader.l even after cancel or close(e).
        pool.recycle(cur)
        reader.l.close()
    }
}
