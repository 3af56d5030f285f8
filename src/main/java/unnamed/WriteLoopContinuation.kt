/*
 * Suspends while this WebSocket writer runs its write loop, called with null.
 */
package unnamed

import io.ktor.websocket.WebSocketWriter

private suspend fun WebSocketWriter.runWriteLoop() =
    writeLoop(null)
