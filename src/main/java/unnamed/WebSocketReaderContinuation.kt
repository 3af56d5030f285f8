/*
 * Exposes a suspending call on the given WebSocketReader as run().
 */
package unnamed

import io.ktor.websocket.WebSocketReader

class WebSocketReaderContinuation(private val ownerReader: WebSocketReader) {
    suspend fun run() = ownerReader.a()
}
