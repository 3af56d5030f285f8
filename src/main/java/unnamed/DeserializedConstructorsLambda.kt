/*
 * Wraps a class descriptor in a no-argument function that computes the class's constructors
 * through the descriptor's accessor each time it is invoked.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor

class DeserializedConstructorsLambda(
    val descriptor: DeserializedClassDescriptor
) : () -> Any? {
    override fun invoke(): Any? {
        return DeserializedClassDescriptor.`access$computeConstructors`(descriptor)
    }
}
