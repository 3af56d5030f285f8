/*
 * Exposes the marker's readIfAbsent check for one element index of a descriptor as a plain
 * function call.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonElementMarker

class ReadIfAbsentReference(private val instance: JsonElementMarker) {
    operator fun invoke(descriptor: SerialDescriptor, index: Int): Boolean {
        return this.instance.readIfAbsent(descriptor, index)
    }
}
