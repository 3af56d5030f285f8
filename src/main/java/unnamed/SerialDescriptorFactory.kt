/*
 * Builds an OBJECT-kind serial descriptor under the given name and hands element setup to
 * SerialDescriptorBuildAction with the serializer.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer

class SerialDescriptorFactory(private val name: String, private val serializer: ObjectSerializer<*>) : () -> SerialDescriptor {
    /**
     * Each call builds a new descriptor, because nothing is cached here.
     */
    override fun invoke() = buildSerialDescriptor(name, StructureKind.OBJECT, builder = SerialDescriptorBuildAction(serializer, 18))
}
