/*
 * Builds a new polymorphic serializer for NativeBaseModel on each call, resolving concrete
 * subclasses at runtime.
 */
package unnamed

import cz.obrirel.ads.model.NativeBaseModel
import kotlinx.serialization.PolymorphicSerializer

object NativeBaseModelSerializerProvider : () -> PolymorphicSerializer<NativeBaseModel> {
    override fun invoke(): PolymorphicSerializer<NativeBaseModel> {
        return PolymorphicSerializer(NativeBaseModel::class)
    }
}
