package unnamed

import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.writeFully

class BytePacketLambda(val bytes: ByteArray, val kind: Int) : () -> Any {
    // kind 0 builds a packet from the bytes, 1 iterates them, any other value iterates them as unsigned bytes
    @OptIn(ExperimentalUnsignedTypes::class)
    override fun invoke(): Any = when (kind) {
        0 -> {
            val builder = BytePacketBuilder()
            try {
                builder.writeFully(bytes)
                builder.build()
            } catch (t: Throwable) {
                // Release the builder's buffers if writing or building fails, then rethrow so the
                // caller still sees the failure.
                builder.release()
                throw t
            }
        }
        1 -> bytes.iterator()
        else -> bytes.asUByteArray().iterator()
    }
}
