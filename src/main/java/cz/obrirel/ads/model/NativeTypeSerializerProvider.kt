/*
 * Zero-argument function object that returns NativeType.NativeTypeSerializer through one shared
 * INSTANCE.
 */
package cz.obrirel.ads.model

import kotlin.jvm.internal.Lambda

class NativeTypeSerializerProvider : Lambda<Any>(0), () -> Any {
    /**
     * Every call returns the same serializer object.
     */
    override fun invoke(): Any = NativeType.NativeTypeSerializer

    companion object {
        @JvmField
        val INSTANCE = NativeTypeSerializerProvider()
    }
}
