/*
 * Wraps a single suspend call on the WebSocket reader, passing null.
 */
package unnamed

import io.ktor.websocket.WebSocketReader

class FrameReadContinuation(private val reader: WebSocketReader) {
    suspend fun read() = reader.b(null)
}
